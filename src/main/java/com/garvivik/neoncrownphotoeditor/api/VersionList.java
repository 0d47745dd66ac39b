package com.garvivik.neoncrownphotoeditor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "version" JSON: the current version of the cross-promotion list. */
public class VersionList {
    @SerializedName("outdoing_pht_version")
    @Expose
    private int outDoingPhtVersion;

    public int getOutDoingPhtVersion() {
        return outDoingPhtVersion;
    }
}
