/*
 * Writes one fetched catalogue to the database on AsyncTask's background thread. The order is:
 * first the info row from its count, type and version, then one insert per category, then one
 * insert per ad. A null category array or a null ad array is skipped, but the info row is still
 * written.
 */
package com.evnonex.global.stickers.syncdb;

import android.content.Context;
import android.os.AsyncTask;

import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.Ads_ModelNew;
import com.evnonex.global.stickers.model.MasterCategoryNew;
import com.evnonex.global.stickers.model.MasterJsonNew;

/**
 * Stores the catalogue's info (count, type, version), all its categories and its ads in the
 * database on a background thread.
 */
public class StoreMasterJSONAsynTaskNew extends AsyncTask<MasterJsonNew, Void, Void> {

    private DbDataSourceNew dataSource;

    public StoreMasterJSONAsynTaskNew(Context context) {
        // Only the application context is kept, so the task holds no activity that may finish
        // before the task runs.
        dataSource = new DbDataSourceNew(context.getApplicationContext());
    }

    @Override
    protected Void doInBackground(MasterJsonNew... masterJsons) {
        // execute has to be given at least one catalogue; any further ones are ignored.
        MasterJsonNew masterJson = masterJsons[0];
        dataSource.insertIntoInfoTable(masterJson.getCategory_count(), masterJson.getType(), masterJson.getVersion());
        if (masterJson.getCategories() != null) {
            for (MasterCategoryNew category : masterJson.getCategories()) {
                dataSource.insertIntoCategory(category);
            }
        }
        if (masterJson.getAds() != null) {
            for (Ads_ModelNew ad : masterJson.getAds()) {
                dataSource.insertIntoAdsTable(ad);
            }
        }
        return null;
    }
}
