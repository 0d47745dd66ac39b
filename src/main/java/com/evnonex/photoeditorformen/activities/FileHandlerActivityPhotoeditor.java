package com.evnonex.photoeditorformen.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the editor screens: knows the screen size in pixels, decodes a photo scaled to a width
 * and writes bitmaps as JPEG files.
 */
public class FileHandlerActivityPhotoeditor extends AppCompatActivity {

    /** Screen width and height in pixels, set in onCreate. */
    public int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * Decodes the file at path, subsampled while it stays at least reqWidth wide, then scaled down
     * to reqWidth if it is still wider. Returns null when the file cannot be decoded.
     */
    public Bitmap getScaledBitamp(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && reqWidth > 0 && bitmap.getWidth() > reqWidth) {
            int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * (float) reqWidth / bitmap.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, scaledHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** Writes the bitmap as a JPEG into dir (made if missing) and returns the file's path. */
    public String saveBitmap(String dir, Bitmap bitmap) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, AppUtilsPhotoeditor.TEMP + "_" + System.currentTimeMillis() + ".jpg");
        writeJpeg(file, 100, bitmap);
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG named name_time.jpg in the app's folder on external storage and
     * returns the file's path.
     */
    public static String saveImageToSdcard(Context context, String name, int quality, Bitmap bitmap) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtilsPhotoeditor.APP_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + "_" + System.currentTimeMillis() + ".jpg");
        writeJpeg(file, quality, bitmap);
        return file.getAbsolutePath();
    }

    private static void writeJpeg(File file, int quality, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
