/*
 * Gson model for the cross-promotion response, where SerializedName maps each JSON key to a field.
 * getItemArray and getAppsList read and write the same item_array list. @Expose only matters when
 * Gson is built to exclude fields without it.
 */
package com.garvivik.neoncrownphotoeditor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.photo.sharekit.AppsList;

import java.util.List;

public class CrossPromotionList {

    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("item_name_dialog")
    @Expose
    private String itemNameDialog;
    /**
     * Stays null when the response has no item_array key.
     */
    @SerializedName("item_array")
    @Expose
    private List<AppsList> appsList = null;
    @SerializedName("item_array_dialog")
    @Expose
    private List<AppsList> appsListDialog = null;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<AppsList> getAppsList() {
        return appsList;
    }

    public void setAppsList(List<AppsList> appsList) {
        this.appsList = appsList;
    }

    public String getItemNameDialog() {
        return itemNameDialog;
    }

    public void setItemNameDialog(String itemNameDialog) {
        this.itemNameDialog = itemNameDialog;
    }

    public List<AppsList> getAppsListDialog() {
        return appsListDialog;
    }

    public void setAppsListDialog(List<AppsList> appsListDialog) {
        this.appsListDialog = appsListDialog;
    }

    /**
     * An absent version_photo key leaves 0, which LoadCross compares against the stored
     * fbOutDoingVersion.
     */
    @SerializedName("version_photo")
    @Expose
    private int version_photo;

    public List<AppsList> getItemArray() {
        return appsList;
    }

    public void setItemArray(List<AppsList> appsList) {
        this.appsList = appsList;
    }
    public int getPhotoVersion() {
        return version_photo;
    }

    public void setPhotoVersion(int photoVersion) {
        this.version_photo = photoVersion;
    }



}
