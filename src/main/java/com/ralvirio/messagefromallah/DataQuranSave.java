/*
 * Holds one verse entry: text, aya number, soura name, tafseer and an icon id. Values are set only
 * through the constructor and read through getters, though the fields stay public.
 */
package com.ralvirio.messagefromallah;

public class DataQuranSave {

    public String txtquran;
    public String ayanum;
    public String souraname;
    public String tafseer;
    public int imageshar;




    /**
     * The constructor takes the soura name third, after the aya number; swapping them compiles
     * silently.
     */
    public DataQuranSave(String txtquran, String ayanum, String souraname, String tafseer,int imageshar) {
        this.imageshar=imageshar;
        this.txtquran = txtquran;
        this.ayanum = ayanum;
        this.tafseer = tafseer;
        this.souraname = souraname;
    }

    public String getTxtquran() {
        return txtquran;
    }

    public String getAyanum() {
        return ayanum;
    }

    public String getSouraname() {
        return souraname;
    }

    public String getTafseer() {
        return tafseer;
    }

    /**
     * Returns the icon id stored as imageshar.
     */
    public int getShare() {
        return imageshar;
    }

}
