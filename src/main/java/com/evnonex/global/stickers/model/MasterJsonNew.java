package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * The sticker catalogue as served in meta/master_dev.json: version, type, category count, every
 * category and the promoted apps.
 */
public class MasterJsonNew implements Serializable {
    private String version;
    private String type;
    private int category_count;
    private MasterCategoryNew[] categories;
    private Ads_ModelNew[] ads;

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public int getCategory_count() {
        return category_count;
    }

    public MasterCategoryNew[] getCategories() {
        return categories;
    }

    public Ads_ModelNew[] getAds() {
        return ads;
    }
}
