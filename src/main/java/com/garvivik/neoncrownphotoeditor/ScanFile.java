/*
 * Keeps the device media store in step with image files the app writes or removes. Deletion runs
 * through deleteFromGallery, which removes the MediaStore row for a path, or deletes the file and
 * calls refreshGallery when no row exists. The two recursive deleters walk directories and call
 * deleteFromGallery for each entry. saveImage writes a bitmap as a JPEG under
 * ApputilsPiceditor.FOLDER_NAME and scans it. Every method depends on the Context passed to the
 * constructor.
 */
package com.garvivik.neoncrownphotoeditor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScanFile {
    /**
     * Supplies the content resolver, broadcasts and media scans; set once in the constructor.
     */
    private Context mContext;

    public ScanFile(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing if the file is missing. apiLevel is an API level. Above 18 only this file is
     * scanned and broadcast. At 18 or below, MEDIA_MOUNTED is broadcast for the whole external
     * storage.
     */
    public void refreshGallery(String path, int apiLevel) {
        File file = new File(path);
        if (file.exists()) {
            if (apiLevel > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The scan's completion callback is empty, so nothing waits for the result.
                MediaScannerConnection.scanFile(this.mContext, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }

                });
                // A scan-file broadcast for the same file URI is sent as well as the direct scan.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(file));
                this.mContext.sendBroadcast(scanIntent);
            }
            if (apiLevel <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
            }
        }
    }

    public void deleteRecursiveFile(File fileOrDirectory)
    {
        // Only files ending in a JPEG, BMP or PNG extension are deleted. A subdirectory is entered
        // only if its own path ends in one of those extensions, and this method deletes no
        // directory. For example, a.png is deleted and notes.txt is kept.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (accept(child.getAbsolutePath())) {
                    deleteRecursiveFile(child);
                    deleteFromGallery(child
                            .getPath());
                }
            }
        }
        else if (accept(fileOrDirectory.getAbsolutePath())) {
            fileOrDirectory.delete();
            deleteFromGallery(fileOrDirectory
                    .getPath());

        }
    }

    public void deleteBichooserRecursiveFile(File fileOrDirectory)
    {
        // Unlike deleteRecursiveFile, this also deletes the directory itself after its children.
        // The children still go through deleteRecursiveFile, so files without an accepted
        // extension remain, and the directory's delete then succeeds only if it ended up empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursiveFile(child);
                deleteFromGallery(child.getPath());
            }
            fileOrDirectory.delete();
        }
        else {
            fileOrDirectory.delete();
            deleteFromGallery(fileOrDirectory.getPath());
        }
    }

    private boolean accept(String string)
    {
        // Matches by suffix, all lower case or all upper case only, so "x.Jpg" is rejected.
        boolean isjpg = string.endsWith(".jpeg")
                || string.endsWith(".jpg")
                || string.endsWith(".JPEG")
                || string.endsWith(".JPG")
                || string.endsWith(".BMP")
                || string.endsWith(".bmp")
                || string.endsWith(".png")
                || string.endsWith(".PNG");

        return isjpg;
    }

    public void deleteFromGallery(String path)
    {
        String[] projection = { "_id" };
        String[] selectionArgs = { path };
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Cursor cursor =contentResolver.query(imagesUri, projection, "_data = ?", selectionArgs, null);
        // The row is matched on its _data path. When one is found it is deleted through its
        // content URI; otherwise the file is deleted directly and refreshGallery is called with
        // the current API level.
        if (cursor.moveToFirst())
        {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        else
        {
            File file = new File(path);
            file.delete();
            refreshGallery(path, Build.VERSION.SDK_INT);
        }
        cursor.close();
    }

    /**
     * FOLDER_NAME is joined to "temp.jpg" with no separator, so it must end in one. For example,
     * ".../Folder/" gives ".../Folder/temp.jpg". Each call overwrites that same file and returns
     * its path, or null after an IOException.
     */
    public String saveImage(Bitmap bitmap) {
        String path = ApputilsPiceditor.FOLDER_NAME;
        // mkdirs creates the folder and any missing parents, and its result is not checked.
        new File(path).mkdirs();
        path += "temp" + ".jpg";
        File file = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            try {
                // Quality 100 is the JPEG maximum. A null bitmap throws NullPointerException,
                // which is swallowed, so an empty file is still closed, scanned and its path
                // returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                bufferedOutputStream.flush();
            } catch (NullPointerException ignored) {
            } finally {
                bufferedOutputStream.close();
            }

            MediaScannerConnection.scanFile(this.mContext, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }

                    });
            return path;
        } catch (IOException ignored) {
        }
        return null;
    }
}
