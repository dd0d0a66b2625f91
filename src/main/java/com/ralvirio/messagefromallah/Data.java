/*
 * Holds one bookmark row for the list adapter: two strings and five int drawable ids, all public
 * and each with a plain getter and setter. No value is checked.
 */
package com.ralvirio.messagefromallah;

public class Data {


    public String name;
    /**
     * BookmarkActivity stores the bookmark title here, while name receives the link.
     */
    public String numbercount;
    public int imageshar;
    public int imagecop;
    /**
     * Receives the delete icon in BookmarkActivity; imageshar gets the share icon and imagecop the
     * copy icon.
     */
    public int face;
    public int whats;
    public int messenger;


    /**
     * Arguments are positional, so callers must pass the icons in the order share, copy, delete,
     * WhatsApp, Messenger.
     */
    public Data(String name, String numbercount, int imageshar, int imagecop, int face, int whats, int messenger) {
        this.name = name;
        this.numbercount = numbercount;
        this.imageshar = imageshar;
        this.imagecop = imagecop;
        this.face = face;
        this.whats = whats;
        this.messenger = messenger;

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumbercount() {
        return numbercount;
    }

    public void setNumbercount(String numbercount) {
        this.numbercount = numbercount;
    }

    public int getImageshar() {
        return imageshar;
    }

    public void setImageshar(int imageshar) {
        this.imageshar = imageshar;
    }

    public int getImagecop() {
        return imagecop;
    }

    public void setImagecop(int imagecop) {
        this.imagecop = imagecop;
    }

    public int getFace() {
        return face;
    }

    public void setFace(int face) {
        this.face = face;
    }

    public int getWhats() {
        return whats;
    }

    public void setWhats(int whats) {
        this.whats = whats;
    }

    public int getMessenger() {
        return messenger;
    }

    public void setMessenger(int messenger) {
        this.messenger = messenger;
    }
}
