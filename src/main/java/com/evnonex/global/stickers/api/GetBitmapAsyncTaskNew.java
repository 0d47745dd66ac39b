package com.evnonex.global.stickers.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the first URL on a background thread. Any failure is logged and the
 * result is null.
 */
public class GetBitmapAsyncTaskNew extends AsyncTask<String, Void, Bitmap> {
    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream is = new URL(urls[0]).openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e.toString());
            return null;
        }
    }
}
