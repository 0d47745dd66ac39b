package com.evnonex.global.stickers.syncdb;

import android.app.IntentService;
import android.content.Intent;

import com.evnonex.global.stickers.api.GetImageBytesAsynTaskNew;
import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.ImageModelNew;
import com.evnonex.global.stickers.model.MasterCategoryNew;
import com.evnonex.global.stickers.model.MasterJsonNew;

/**
 * Downloads the icon (image type 1) and banner (image type 2) of every category in the extra
 * "listCategory" into the images table.
 */
public class StoreIconBannerServiceNew extends IntentService {

    static final int TYPE_ICON = 1;
    static final int TYPE_BANNER = 2;

    public StoreIconBannerServiceNew() {
        super("StoreIconBannerServiceNew");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MasterJsonNew masterJson = (MasterJsonNew) intent.getSerializableExtra("listCategory");
        if (masterJson == null || masterJson.getCategories() == null) {
            return;
        }
        DbDataSourceNew dataSource = new DbDataSourceNew(this);
        for (MasterCategoryNew category : masterJson.getCategories()) {
            storeImage(dataSource, category.getCat_Id(), category.getIcon_Image(), TYPE_ICON);
            storeImage(dataSource, category.getCat_Id(), category.getBanner_Image(), TYPE_BANNER);
        }
    }

    /**
     * Downloads the URL on this worker thread and stores its bytes; nothing is stored when the
     * download fails or the URL is already stored.
     */
    static void storeImage(DbDataSourceNew dataSource, int catId, String url, int type) {
        if (url == null || dataSource.getImageByUrl(url) != null) {
            return;
        }
        try {
            byte[] bytes = new GetImageBytesAsynTaskNew().execute(url).get();
            if (bytes != null) {
                dataSource.insertImage(new ImageModelNew(catId, url, type, bytes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
