package com.ralvirio.messagefromallah;

import java.util.Locale;

/**
 * Turns a 0-based verse index, in the order of the quran_ayat arrays (0 is sura 1 verse 1), into
 * the URL of that verse's audio, named SSSVVV.mp3 after its sura and verse.
 */
public class MusicManager {
    static final String AUDIO_FOLDER = "https://ia600503.us.archive.org/28/items/1-6-quran-koran-by-mshary-al3afasy--6236-ayah-part1/";
    /**
     * The number of verses in each of the 114 suras, in order; 6236 in all.
     */
    static final int[] SURA_VERSES = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52,
            99, 128, 111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45,
            83, 182, 88, 75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22,
            24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29,
            19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7,
            3, 6, 3, 5, 4, 5, 6};

    public String musicUrl(int index) {
        int sura = 0;
        while (index >= SURA_VERSES[sura]) {
            index -= SURA_VERSES[sura];
            sura++;
        }
        return String.format(Locale.US, "%s%03d%03d.mp3", AUDIO_FOLDER, sura + 1, index + 1);
    }
}
