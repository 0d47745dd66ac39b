/*
 * Holds the text and image resource id for one menu row; the description is fixed at construction,
 * while the image id can be changed later.
 */
package com.garvivik.neoncrownphotoeditor;

/**
 * One menu row: description text plus an image resource id.
 */
public class Menuitems {

    private int imageRes;

    private String description;


    public Menuitems(String itemdescription, int imageRes) {

        this.description = itemdescription;

        this.imageRes = imageRes;

    }

    public String getDescription() {

        return description;

    }



    public int getImageRes() {

        return imageRes;

    }
    public void setImageRes(int imageRes) {

        this.imageRes = imageRes;

    }

}
