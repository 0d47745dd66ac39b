package com.evnonex.newpicframe.model;

/**
 * One picture of the device's media store: its row id and its file path.
 */
public class Image {
    private final long id;
    private final String path;

    public Image(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
