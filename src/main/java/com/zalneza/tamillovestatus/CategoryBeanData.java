package com.zalneza.tamillovestatus;

/**
 * One child of "Category", filled by FirebaseUI: i is the image URL, t the title and f the child
 * of Video_Gallery3 that holds the category's videos.
 */
public class CategoryBeanData {

    public String i, t, f;

    public String getI() {
        return i;
    }

    public String getT() {
        return t;
    }

    public String getF() {
        return f;
    }
}
