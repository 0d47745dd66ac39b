/*
 * Tests the image picker against a media store that is served by a content provider inside the
 * test, registered under the "media" authority. Before each test, one JPEG tagged with an EXIF
 * quarter turn is written to the cache and inserted three times with different date_added values.
 * The three rows therefore share a file and a folder and differ only in date order. The tests
 * cover the gallery and camera chooser intents built from package-manager matches and the camera's
 * file-provider output Uri. They also cover the compressed, rotated image sent to the pick
 * callback and the listing of all images and of images in the same folder.
 */
package com.dalretix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.photo.sharekit.PhotoshareTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCamPickerTest {

    /** The device's media store of the test: image rows in SQLite, their bytes in files. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory SQLite database made in onCreate; its rows last only as long as the provider
         * instance registered for the test.
         */
        private SQLiteDatabase database;

        @Override
        public boolean onCreate() {
            database = SQLiteDatabase.create(null);
            // Column names follow the MediaStore ones the picker reads; _data holds the file path,
            // and orientation is never filled in, so it stays null.
            database.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, orientation INTEGER, date_added INTEGER, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the Uri and passes projection, selection and sort order straight to the one
            // table, so the ordering seen by the picker is the ordering it asked for.
            return database.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, database.insert("images", null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Finds the row by the Uri's last path segment, which is the row id added on insert.
            try (Cursor cursor = database.query("images", new String[]{"_data"}, "_id=?",
                    new String[]{uri.getLastPathSegment()}, null, null, null)) {
                cursor.moveToFirst();
                // The file is opened read-only; closing the cursor afterwards leaves the
                // descriptor open.
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the JPEG type, matching the only kind of file the test inserts.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is deleted or updated; both calls report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Activity activity;
    private ImageCamPicker picker;
    private File photo;
    /**
     * Uris of the three rows, in insert order.
     */
    private final Uri[] images = new Uri[3];

    @Before
    public void putImagesInTheMediaStore() throws Exception {
        PhotoshareTest.forgetFileProviderRoots();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new ImageCamPicker(activity, activity);
        // Registered under the authority used by MediaStore Uris, so the resolver's query, insert
        // and open calls on those Uris reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A 300x200 photo, red left half and blue right half, taken turned: EXIF says rotate 90.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Blue over the whole bitmap, then red over x 0 to 150, gives a red left half and a blue
        // right half.
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 150, 200, red);
        photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 100 gives a large file that the picker's compressed copy must undercut, and
            // it keeps the halves sharp for the pixel checks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // Only the tag is written: the stored pixels stay 300x200 and unturned, so any turn in the
        // result comes from the picker reading EXIF.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Rows 1, 2 and 3 get dates 100, 300 and 200, so newest first is images[1], images[2],
        // images[0].
        long[] dateAdded = {100, 300, 200};
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put("date_added", dateAdded[i]);
            // Every row points at the same file, so all three lie in one folder.
            values.put("_data", photo.getAbsolutePath());
            images[i] = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Builds the smallest ResolveInfo the package manager can report as a match: a package and an
     * activity named package + ".Main".
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void galleryChooserOffersEachGalleryApp() {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, app("com.gallery.one"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, app("com.gallery.two"));

        // With two gallery matches, the chooser is expected to target com.gallery.two and to offer
        // com.gallery.one as its single initial intent.
        Intent chooser = picker.getGalleryPickIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, target.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, target.getData());
        assertEquals("com.gallery.two", target.getPackage());
        Intent other = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.gallery.one", other.getPackage());
    }

    @Test
    public void cameraChooserCarriesTheFileProviderOutputUri() throws Exception {
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("com.camera"));

        // The chooser's EXTRA_INTENT is the capture intent, which carries the output Uri under
        // EXTRA_OUTPUT.
        Intent target = picker.getPickImageIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, target.getAction());
        Uri output = target.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("androidx.multidex.fileprovider", output.getAuthority());
        // The camera writes the picture through the Uri into the app's DCIM folder.
        byte[] picture = Files.readAllBytes(photo.toPath());
        // Writing the photo's bytes through the resolver plays the camera's part; the bytes must
        // then appear unchanged as Image_Tmp.jpg in the app's DCIM folder.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
        File written = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Image_Tmp.jpg");
        assertArrayEquals(picture, Files.readAllBytes(written.toPath()));
    }

    @Test
    public void pickedImageComesBackCompressedWithItsRotationApplied() throws Exception {
        Uri[] chosen = new Uri[1];
        // The cast selects the single-image form of the callback; the Uri goes into an array
        // because a lambda can only capture effectively final locals.
        picker.setImagePickerCallback((ImageCamPickCallback.SingleImagePick) uri -> chosen[0] = uri);
        // The pick finishes off the main thread, so the loop polls up to 250 times, 20 ms apart,
        // idling the main looper so the posted callback can run.
        picker.handleImageRequest(images[0].toString());
        for (int i = 0; i < 250 && chosen[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latest toast text is used as the failure message, so an error toast from the picker
        // shows up if no Uri arrives.
        assertNotNull(ShadowToast.getTextOfLatestToast(), chosen[0]);

        // The callback's Uri holds a file path; that file must be smaller than the quality-100
        // original.
        File compressed = new File(chosen[0].getPath());
        assertTrue(compressed.length() < photo.length());
        Bitmap bitmap = BitmapFactory.decodeFile(compressed.getPath());
        // A 300x200 photo turned 90 degrees becomes 200 wide and 300 high, which shows the EXIF
        // turn was applied to the pixels.
        assertEquals(200, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        // Turned a quarter clockwise: the red left half is now on top.
        assertTrue(Color.red(bitmap.getPixel(100, 30)) > 200 && Color.blue(bitmap.getPixel(100, 30)) < 60);
        // The bottom sample must be blue; the limits of 200 and 60 allow for JPEG colour drift.
        assertTrue(Color.blue(bitmap.getPixel(100, 270)) > 200 && Color.red(bitmap.getPixel(100, 270)) < 60);
    }

    @Test
    public void allImagesComeNewestFirst() {
        List<Uri> all = picker.getMultipleImages();
        // Sorted by date_added from newest: 300, 200, 100.
        assertEquals(List.of(images[1], images[2], images[0]), all);
    }

    @Test
    public void imagesOfTheSameFolder() {
        // Starting from any one row, all three come back because they share one folder, and here
        // they come back in insert order.
        List<Uri> beside = picker.getSubStringMultipleImages(images[1].toString());
        assertEquals(List.of(images[0], images[1], images[2]), beside);
        // A fresh picker given a Uri from the video collection returns an empty list rather than
        // the image rows.
        assertTrue(new ImageCamPicker(activity, activity)
                .getSubStringMultipleImages("content://media/external/video/media/7").isEmpty());
    }
}
