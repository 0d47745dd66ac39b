/*
 * Downloads the resource at the first URL argument on a background thread and returns its whole
 * contents as bytes, or null after logging under the ImageManager tag when any exception occurs.
 */
package com.evnonex.global.stickers.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetImageBytesAsynTaskNew extends AsyncTask<String,Void, byte[]> {
    @Override
    protected byte[] doInBackground(String... urls) {
        try {
            URL url = new URL(urls[0]);
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Reads one byte per call until read returns -1 at end of stream; the buffered stream
            // serves these from its buffer.
            for (int b; (b = bis.read()) != -1; ) {
                buffer.write(b);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e.toString());
            return null;
        }
    }
}
