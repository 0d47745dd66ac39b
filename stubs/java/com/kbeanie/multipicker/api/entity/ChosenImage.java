/* Working replacement for the image picker com.kbeanie.multipicker (not served here): the called members only. */
package com.kbeanie.multipicker.api.entity;

/** A picked image: the Uri it was picked as and the path of a local file holding it. */
public class ChosenImage {
    private final String queryUri;
    private final String originalPath;

    public ChosenImage(String queryUri, String originalPath) {
        this.queryUri = queryUri;
        this.originalPath = originalPath;
    }

    public String getQueryUri() {
        return queryUri;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
