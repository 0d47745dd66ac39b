package com.garvivik.neoncrownphotoeditor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
    private Context mContext;

    public ScanFile(Context paramContext) {
        this.mContext = paramContext;
    }

    /**
     * Does nothing if the file is missing. paramInt is an API level. Above 18 only this file is
     * scanned and broadcast. At 18 or below, MEDIA_MOUNTED is broadcast for the whole external
     * storage.
     */
    public void refreshGallery(String paramString, int paramInt) {
        File localFile = new File(paramString);
        if (localFile.exists()) {
            if (paramInt > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MediaScannerConnection.scanFile(this.mContext, new String[]{localFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }

                });
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                localIntent.setData(Uri.fromFile(localFile));
                this.mContext.sendBroadcast(localIntent);
            }
            if (paramInt <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
            }
        }
    }

    /**
     * Only entries whose names end in one of the listed image extensions are touched. Directories
     * never match, so subfolders are skipped and no directory is deleted.
     */
    public void deleteRecursiveFile(File fileOrDirectory)
    {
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

    /**
     * Every direct child is passed to deleteRecursiveFile, so non-image files survive. In that
     * case deleting the directory fails, because File.delete does not remove a directory that
     * still has contents.
     */
    public void deleteBichooserRecursiveFile(File fileOrDirectory)
    {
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

    /**
     * The match is case-sensitive: only all-lowercase or all-uppercase extensions pass, so ".Jpg"
     * is rejected.
     */
    private boolean accept(String string)
    {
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

    /**
     * If a MediaStore row has this path in _data, that row is deleted. If not, the file is deleted
     * directly and a rescan is requested at the current API level.
     */
    public void deleteFromGallery(String str1)
    {
        String[] arrayOfString1 = { "_id" };
        String[] arrayOfString2 = { str1 };
        Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver localContentResolver = this.mContext.getContentResolver();
        Cursor cursor =localContentResolver.query(localUri, arrayOfString1, "_data = ?", arrayOfString2, null);
        if (cursor.moveToFirst())
        {
            long deleteConstant = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deleteConstant);
            localContentResolver.delete(deleteUri, null, null);
        }
        else
        {
            File localFile = new File(str1);
            localFile.delete();
            refreshGallery(str1, Build.VERSION.SDK_INT);
        }
        cursor.close();
    }

    /**
     * FOLDER_NAME is joined to "temp.jpg" with no separator, so it must end in one. For example,
     * ".../Folder/" gives ".../Folder/temp.jpg". Each call overwrites that same file and returns
     * its path, or null after an IOException.
     */
    public String saveImage(Bitmap paramBitmap) {
        String str1 = ApputilsPiceditor.FOLDER_NAME;
        new File(str1).mkdirs();
        str1 += "temp" + ".jpg";
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inSampleSize = 5;
        File localFile = new File(str1);
        try {
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
            try {
                // Quality 100 is the highest JPEG quality. A null bitmap throws here, and the
                // exception is ignored, so an empty file is still closed, scanned and returned.
                paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
                localBufferedOutputStream.flush();
            } catch (NullPointerException ignored) {
            } finally {
                localBufferedOutputStream.close();
            }

            MediaScannerConnection.scanFile(this.mContext, new String[]{localFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }

                    });
            return str1;
        } catch (IOException ignored) {
        }
        return null;
    }
}
