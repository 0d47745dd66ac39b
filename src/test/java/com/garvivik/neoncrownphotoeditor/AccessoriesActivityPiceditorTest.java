/*
 * Drives the accessories editor in Robolectric with native graphics. A photo is written to the
 * cache folder and its path is passed to the activity as an extra. One test applies a crown
 * sticker and checks the saved, shared image; the other feeds a non-image and checks that the
 * screen closes. Saved images go through a nested provider registered under the MediaStore
 * authority, which records the last inserted values and backs every row with one cache file.
 */
package com.garvivik.neoncrownphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccessoriesActivityPiceditorTest {

    /** The device's media store: each inserted row is a file in the cache folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Holds the values of the most recent insert only. It is static so the test can read them
         * after the activity has written through the resolver.
         */
        static ContentValues inserted;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Every row gets id 1, so all saved images share the file media1 and each save
            // overwrites the last.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void idleFrames() {
        // Advances the main looper's clock by 100 ms and runs every task due in that window, such
        // as posted layout passes of the sticker strip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Sends down and then up at one point, 50 ms apart, which makes a plain tap. The
        // coordinates are in the receiving view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static AccessoriesActivityPiceditor start(String imagePath) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, AccessoriesActivityPiceditor.class).putExtra("imagePath", imagePath);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the test touches them.
        return Robolectric.buildActivity(AccessoriesActivityPiceditor.class, intent).setup().get();
    }

    @Test
    public void crownStickerKeptIsSavedOverThePhotoAndShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap blue = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AccessoriesActivityPiceditor activity = start(photo.getPath());
        activity.findViewById(R.id.crownLayout).performClick();
        // The strip fills its items on a later frame, so the looper has to run before its first
        // child can be read.
        idleFrames();
        RecyclerView strip = activity.findViewById(R.id.stickersRecyclerView);
        View first = strip.getChildAt(0);
        // The tap goes to the strip itself, at the child's centre in strip coordinates, so the
        // strip's own touch handling picks the item.
        tap(strip, first.getLeft() + first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
        idleFrames();
        activity.findViewById(R.id.saveSticker).performClick();
        activity.findViewById(R.id.accessoriesDone).performClick();

        // Done ends by starting the share screen, whose data uri is the row the provider handed
        // out.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertEquals("Pictures/" + com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor.APP_NAME,
                MediaStoreProvider.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Reads the saved image back through the resolver, which lands on the provider's media1
        // file.
        Bitmap saved = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(share.getData()));
        // The photo is scaled to the screen width; the crown sticker (ncrown1big, a magenta square)
        // sits at the top left corner, the rest is the blue photo.
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, saved.getWidth());
        int sticker = saved.getPixel(64, 64);
        // Expects a magenta-like pixel: strong red and blue, little green. The hex colour becomes
        // the failure message.
        assertTrue(Integer.toHexString(sticker), Color.red(sticker) > 150 && Color.green(sticker) < 80 && Color.blue(sticker) > 150);
        int background = saved.getPixel(saved.getWidth() - 20, saved.getHeight() - 20);
        // The pixel 20 px in from the bottom-right corner must still be the photo's blue.
        assertTrue(Integer.toHexString(background), Color.red(background) < 80 && Color.blue(background) > 200);
    }

    @Test
    public void notAnImageClosesTheScreen() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        AccessoriesActivityPiceditor activity = start(text.getPath());
        // The file holds text, so the assertions expect the activity to finish during start and to
        // show this toast.
        assertTrue(activity.isFinishing());
        assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
    }
}
