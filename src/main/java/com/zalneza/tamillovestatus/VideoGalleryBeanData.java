package com.zalneza.tamillovestatus;

/**
 * One child of Video_Gallery3/<category>, filled by FirebaseUI: i is the image URL, t the title,
 * u the video URL and sn the file name a download is saved under.
 */
public class VideoGalleryBeanData {

    public String i, t, u, sn;

    public String getI() {
        return i;
    }

    public String getT() {
        return t;
    }

    public String getU() {
        return u;
    }

    public String getSn() {
        return sn;
    }
}
