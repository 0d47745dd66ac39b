package com.garvivik.neoncrownphotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** Loads a photo scaled to a given width, keeping its aspect ratio. */
public class ResizeImagePiceditor {

    /**
     * Decodes the file at path, subsampled while it stays at least reqWidth wide, then scaled to
     * exactly reqWidth. Throws when the file is not a decodable image.
     */
    public Bitmap getScaledBitamp(String path, int reqWidth) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IOException("not an image: " + path);
        }
        int reqHeight = Math.max(1, Math.round((float) decoded.getHeight() * reqWidth / decoded.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, reqWidth, reqHeight, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
