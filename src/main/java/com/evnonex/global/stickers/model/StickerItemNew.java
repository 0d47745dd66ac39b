package com.evnonex.global.stickers.model;

import com.evnonex.global.stickers.api.ApiClientNew;

import java.io.Serializable;

/**
 * One sticker: its image URL (relative to the sticker server or absolute) and, once stored, its
 * image bytes.
 */
public class StickerItemNew implements Serializable {
    private int item_id;
    private String actualitem_url;
    private byte[] imageBytes;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getActualitem_url() {
        return ApiClientNew.resolveUrl(actualitem_url);
    }

    public void setActualitem_url(String actualitem_url) {
        this.actualitem_url = actualitem_url;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
