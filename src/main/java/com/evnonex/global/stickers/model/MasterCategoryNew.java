/*
 * A Serializable holder for one category. Its getters and setters are plain, except for the icon
 * and banner getters, which pass the stored string through ApiClientNew.resolveUrl on every call.
 * A relative path therefore comes back absolute against the current app.server.url, while the
 * field keeps the raw value.
 */
package com.evnonex.global.stickers.model;

import com.evnonex.global.stickers.api.ApiClientNew;

import java.io.Serializable;

/**
 * One sticker category of the catalogue. lock 0 is free, 1 unlocks through an ad, 3 is vip.
 * Image URLs relative to the sticker server are read as absolute ones.
 */
public class MasterCategoryNew implements Serializable {
    private String cat_Name;
    private int cat_Id;
    private int lock;
    private String icon_Image;
    private String banner_Image;
    private String inapp_product_id;
    private int count;
    private int lock_Status;

    public String getCat_Name() {
        return cat_Name;
    }

    public void setCat_Name(String cat_Name) {
        this.cat_Name = cat_Name;
    }

    public int getCat_Id() {
        return cat_Id;
    }

    public void setCat_Id(int cat_Id) {
        this.cat_Id = cat_Id;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getIcon_Image() {
        return ApiClientNew.resolveUrl(icon_Image);
    }

    /**
     * The setter stores the raw value; an absolute URL read back and set again resolves to itself.
     */
    public void setIcon_Image(String icon_Image) {
        this.icon_Image = icon_Image;
    }

    public String getBanner_Image() {
        return ApiClientNew.resolveUrl(banner_Image);
    }

    public void setBanner_Image(String banner_Image) {
        this.banner_Image = banner_Image;
    }

    public String getInapp_product_id() {
        return inapp_product_id;
    }

    public int getCount() {
        return count;
    }

    public void setLock_Status(int lock_Status) {
        this.lock_Status = lock_Status;
    }
}
