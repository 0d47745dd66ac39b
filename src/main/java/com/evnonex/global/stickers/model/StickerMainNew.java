package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * The stickers of one category as served in meta/{cat_id}.json.
 */
public class StickerMainNew implements Serializable {
    private int cat_id;
    private StickerItemNew[] items;

    public int getCat_id() {
        return cat_id;
    }

    public StickerItemNew[] getItems() {
        return items;
    }
}
