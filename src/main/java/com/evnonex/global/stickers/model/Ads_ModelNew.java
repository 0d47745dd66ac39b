/*
 * A plain Serializable holder for one promoted app, with one getter and one setter per field and
 * no other logic. Being Serializable lets it travel inside a MasterJsonNew placed in an Intent
 * extra, as StoreIconBannerServiceNew reads from "listCategory".
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * One promoted app of the catalogue.
 */
public class Ads_ModelNew implements Serializable {
    private String name;
    private String description;
    private String destination_url;
    private String package_id;
    /**
     * priority is kept exactly as given, and nothing in this class orders by it.
     */
    private int priority;
    private String icon_url;
    private String banner_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestination_url() {
        return destination_url;
    }

    public void setDestination_url(String destination_url) {
        this.destination_url = destination_url;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Unlike MasterCategoryNew, the icon and banner URLs here are not passed through
     * ApiClientNew.resolveUrl, so they come back exactly as stored, relative or absolute.
     */
    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }
}
