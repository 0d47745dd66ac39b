/*
 * Saves the sticker images of one category. The "sticker_main" extra carries that category's
 * stickers, and each item's resolved URL goes through StoreIconBannerServiceNew.storeImage. That
 * method skips null or already-stored URLs and stores the downloaded bytes as type 3 under the
 * category id. IntentService runs this off the main thread, one intent at a time.
 */
package com.evnonex.global.stickers.syncdb;

import android.app.IntentService;
import android.content.Intent;

import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.StickerItemNew;
import com.evnonex.global.stickers.model.StickerMainNew;

/**
 * Downloads every sticker of the extra "sticker_main" into the images table (image type 3) under
 * the category id it carries.
 */
public class StoreStickersServiceNew extends IntentService {

    public static final int TYPE_STICKER = 3;

    public StoreStickersServiceNew() {
        super("StoreStickersServiceNew");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra or item list ends the work with nothing stored.
        StickerMainNew stickerMain = (StickerMainNew) intent.getSerializableExtra("sticker_main");
        if (stickerMain == null || stickerMain.getItems() == null) {
            return;
        }
        DbDataSourceNew dataSource = new DbDataSourceNew(this);
        for (StickerItemNew item : stickerMain.getItems()) {
            // Items are handled in order, and one failed download does not stop the rest, because
            // storeImage catches its own errors.
            StoreIconBannerServiceNew.storeImage(dataSource, stickerMain.getCat_id(), item.getActualitem_url(), TYPE_STICKER);
        }
    }
}
