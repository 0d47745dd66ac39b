/*
 * Retrofit endpoints relative to the client's base URL: one fetches the master JSON, the other a
 * category's sticker JSON, so id 7 requests meta/7.json.
 */
package com.evnonex.global.stickers.api;

import com.evnonex.global.stickers.model.MasterJsonNew;
import com.evnonex.global.stickers.model.StickerMainNew;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterfaceNew {
    @GET("meta/master_dev.json")
    Call<MasterJsonNew> getMasterJson();

    @GET("meta/{catagory_id}.json")
    Call<StickerMainNew> getStickerMain(@Path("catagory_id") int catagory_id);
}
