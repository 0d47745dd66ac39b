/*
 * Backs MediaStore writes and reads in tests with plain files. Insert hands out a fresh numeric
 * row id, and openFile, delete and the bitmap shadow all reach the same cache-folder file through
 * that id. Rows carry no columns, so queries find nothing and updates change nothing.
 */
package com.evnonex.photoeditorformen;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test stand-in for the device's MediaStore provider, which Robolectric lacks: each inserted image is a file. */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Holds the last id handed out. It starts at 0, so the first insert gets 1 and the next gets
     * 2, and ids never repeat within one provider instance.
     */
    private long nextId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, ++nextId);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        // Reading a row whose file was never written fails here. Write modes fall through, and
        // parseMode turns a mode such as "w" into create-and-truncate flags, so the file comes
        // into being.
        if (mode.startsWith("r") && !file.exists()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports one row removed only when the file existed and was deleted, otherwise zero.
        return file(uri).delete() ? 1 : 0;
    }

    private File file(Uri uri) {
        // A uri ending in /3 maps to cacheDir/media_3.jpg. parseId throws if the last segment is
        // not a number.
        return new File(getContext().getCacheDir(), "media_" + ContentUris.parseId(uri) + ".jpg");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /** Robolectric's MediaStore.Images.Media.getBitmap makes up a bitmap; this one reads the image, as the platform does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ImagesMediaGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // decodeStream yields null for bytes that are not an image, and the stream is closed
            // either way.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
