package com.garvivik.neoncrownphotoeditor;

/**
 * One menu row: description text, stored as privacypolicy, plus an image resource id.
 */
public class Menuitems {

    private int imageRes;

    private String privacypolicy;


    public Menuitems(String itemdescription, int imageRes) {

        this.privacypolicy = itemdescription;

        this.imageRes = imageRes;

    }

    public String getPrivacypolicy() {

        return privacypolicy;

    }



    public int getImageRes() {

        return imageRes;

    }
    public void setImageRes(int imageRes) {

        this.imageRes = imageRes;

    }

}
