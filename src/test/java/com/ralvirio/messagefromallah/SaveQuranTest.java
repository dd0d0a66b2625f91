/*
 * Checks the verse list screen opened from MainActivity. open taps the main-screen control with
 * the given label, starts the SaveQuran activity that tap requested and takes its RecyclerView.
 * Tests compare rows with the quran_ayat and quran_tafseer resources and filter through the action
 * bar search. Audio runs through the adapter's static mediaPlayer, with ShadowMediaPlayer given
 * media info for each URL so playback can start.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.drawableOf;
import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.opened;
import static com.ralvirio.messagefromallah.Screens.tap;
import static com.ralvirio.messagefromallah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SaveQuranTest {
    private SaveQuran screen;
    private RecyclerView list;

    private void open() {
        MainActivity activity = main();
        tap(activity.getWindow().getDecorView(), "ركن حفظ القرآن");
        screen = opened(activity, SaveQuran.class);
        list = screen.findViewById(R.id.recycler_save_quran);
    }

    /** Types in the action bar's search and waits for the list to show count rows. */
    private void search(String typed, int count) throws InterruptedException {
        ((SearchView) screen.findViewById(R.id.search)).setQuery(typed, false);
        // Filtering may finish on another thread, so this polls up to 200 times, 10 ms apart
        // (about 2 s), idling the main looper each time, until the adapter holds count items. The
        // final idle lets the rows bind after the count matches.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        Screens.idle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so position must be
        // on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsEveryVerse() {
        open();
        String[] verses = screen.getResources().getStringArray(R.array.quran_ayat);
        // One row per verse; the number column is one-based, so row 0 shows 1.
        assertEquals(verses.length, list.getAdapter().getItemCount());
        assertEquals(verses[0], text(row(0), R.id.txtQuran));
        assertEquals("1", text(row(0), R.id.ayanum));
    }

    @Test
    public void searchNarrowsAndClearingRestores() throws InterruptedException {
        open();
        String[] verses = screen.getResources().getStringArray(R.array.quran_ayat);
        // The term matches verses 0 and 2 only, in that order; an empty query brings back all 7
        // rows.
        search("الرحيم", 2);
        assertEquals(verses[0], text(row(0), R.id.txtQuran));
        assertEquals(verses[2], text(row(1), R.id.txtQuran));
        search("", 7);
    }

    @Test
    public void tafseerOfARowShowsInThePanel() {
        open();
        // A row's tafseer button shows the panel with that row's tafseer, index 2 for row 2.
        row(2).findViewById(R.id.opentafseer).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tafseerlayoutquransave).getVisibility());
        assertEquals(screen.getResources().getStringArray(R.array.quran_tafseer)[2], text(screen.getWindow().getDecorView(), R.id.tafseertxtquransave));
    }

    @Test
    public void playOnAFilteredRowPlaysItsVerseAndPausesOnSecondTap() throws InterruptedException {
        open();
        // Index 4 is the verse the search leaves as the only row. Play on filtered row 0 must
        // therefore use the verse's own index, not the row position.
        String url = new MusicManager().musicUrl(4);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        search("نَعْبُدُ", 1);
        row(0).findViewById(R.id.playMusic).performClick();
        Screens.idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(Quran_Save_Adapter.mediaPlayer).getDataSource());
        assertTrue(Quran_Save_Adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, drawableOf((ImageView) row(0).findViewById(R.id.playMusic)));

        // A second tap pauses the same player and brings back the play icon.
        row(0).findViewById(R.id.playMusic).performClick();
        Screens.idle();
        assertFalse(Quran_Save_Adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, drawableOf((ImageView) row(0).findViewById(R.id.playMusic)));
    }

    @Test
    public void backPausesTheAudio() {
        open();
        String url = new MusicManager().musicUrl(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(0).findViewById(R.id.playMusic).performClick();
        Screens.idle();
        assertTrue(Quran_Save_Adapter.mediaPlayer.isPlaying());
        // Back while audio plays pauses it and finishes the screen.
        screen.onBackPressed();
        assertFalse(Quran_Save_Adapter.mediaPlayer.isPlaying());
        assertTrue(screen.isFinishing());
    }
}
