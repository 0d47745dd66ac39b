/*
 * Drives the collage app end to end under Robolectric against an in-memory media store. Photos are
 * written as one-colour PNGs through a content provider registered at the media store authority.
 * Screens are then built one after another: each started intent becomes the next screen, and
 * results are handed back with receiveResult. The getBitmap shadow decodes real pixels, so tests
 * can sample or count colours in the collage, the share screen, text and stickers. setUpMediaStore
 * must run before putPhoto, because putPhoto writes through the provider it registers.
 */
package com.evnonex.newpicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.evnonex.global.stickers.ui.MainStickerActivityNew;
import com.evnonex.global.stickers.ui.TextActivityNew;
import com.evnonex.newpicframe.model.Image;
import com.photo.sharekit.Photoshare;
import com.veldevia.multitouch.ClipArtNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Native graphics makes Bitmap drawing, compressing and decoding produce real pixels, which every
 * colour check here relies on; the config applies the getBitmap shadow below to every test in the
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FramesCollageTest.MediaStoreImages.class)
public class FramesCollageTest {

    /** Robolectric's own shadow of getBitmap answers a blank 100x100 bitmap; this decodes the image as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreImages {
        /**
         * Replaces the static getBitmap for every caller in the app; decodeStream gives null when
         * the stream holds no image.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed once decoding returns, so reading a photo leaves no descriptor
            // open.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The device's media store for these tests: rows in SQLite, files in the cache folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /** Files the main thread opened, to see that the app closes them. */
        static final List<ParcelFileDescriptor> openedOnMainThread = new ArrayList<>();
        /**
         * Created in onCreate with no file behind it, so its rows live only as long as this
         * provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names follow the media store's, so the app's projections and sort orders
            // work; _data holds the cache file path that openFile and delete read back.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " mime_type TEXT, relative_path TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the caller's values so _data and date_added can be added without changing
            // them.
            ContentValues row = new ContentValues(values);
            // The file goes under cacheDir/relative_path/display_name, e.g.
            // cache/Pictures/ffff0000.png for a red photo from putPhoto; a missing value joins
            // into the path as the text null.
            File file = new File(getContext().getCacheDir(), values.getAsString("relative_path")
                    + "/" + values.getAsString("_display_name"));
            // Creates the folder so a later write-mode openFile can create the file.
            file.getParentFile().mkdirs();
            row.put("_data", file.getPath());
            // Seconds, as the media store keeps date_added, so sorting by it orders rows by
            // insertion time.
            row.put("date_added", System.currentTimeMillis() / 1000);
            // db.insert gives the new row id (-1 on failure), which becomes the uri's last segment
            // that openFile and delete look up.
            return ContentUris.withAppendedId(uri, db.insert("images", null, row));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort go straight to SQLite; the uri is ignored, so every
            // uri sees the same table.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string into flags; a uri with no row maps to a relative
            // file named missing, so a read fails with FileNotFoundException as it would for a
            // deleted photo.
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
            // Only main-thread opens are recorded, so a test can count the opens a tap makes on
            // the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                openedOnMainThread.add(descriptor);
            }
            return descriptor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes the file first, while the row still gives its path; afterwards openFile on
            // this uri finds no row.
            file(uri).delete();
            // Ignores the selection and deletes by the uri's id; returns 0 if the row was already
            // gone.
            return db.delete("images", "_id=?", new String[]{uri.getLastPathSegment()});
        }

        private File file(Uri uri) {
            try (Cursor cursor = db.query("images", new String[]{"_data"}, "_id=?",
                    new String[]{uri.getLastPathSegment()}, null, null, null)) {
                return cursor.moveToFirst() ? new File(cursor.getString(0)) : new File("missing");
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Application resolver; media store uris reach MediaStoreProvider only after setUpMediaStore
     * registers it.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUpMediaStore() {
        // Runs before each test, so every test starts with an empty table and the same authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Inserts a row, then writes a 200x150 one-colour PNG through the row's uri; in a new table,
     * ids run 1, 2, ... in call order.
     */
    private Uri putPhoto(int color) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, Integer.toHexString(color) + ".png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the colour read back is exactly the one written.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /**
     * Opens the share screen straight on a green photo, skipping the frame flow; idle lets work
     * the screen posted at start run.
     */
    private ShareActivityInsta startShareScreen() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivityInsta.class);
        intent.setData(putPhoto(Color.GREEN));
        ShareActivityInsta share = Robolectric.buildActivity(ShareActivityInsta.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    /**
     * Idles so pending loads and layout finish, draws the view into a bitmap of its size, and
     * counts pixels within 39 of the target on every channel. E.g. for yellow 255,255,0, a pixel
     * 230,250,30 counts but 200,255,0 does not. A view not yet laid out has width 0, and
     * createBitmap throws.
     */
    private static int countPixels(View view, int red, int green, int blue) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                int pixel = shot.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - red) < 40 && Math.abs(Color.green(pixel) - green) < 40
                        && Math.abs(Color.blue(pixel) - blue) < 40) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void frameFilledWithTwoPhotosGivesTheShareScreenAPictureOfBoth() throws IOException {
        // Two photos, which become picker positions 0 and 1 below.
        putPhoto(Color.RED);
        putPhoto(Color.BLUE);
        MainActivityInsta home = Robolectric.buildActivity(MainActivityInsta.class).setup().get();
        // Taps the home view tagged "1"; the intent it starts is used to build the frame screen.
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        FramesActivityNew frames = Robolectric.buildActivity(FramesActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The same intent is passed back with the result so Robolectric matches it to this
        // request.
        Intent pick = shadowOf(frames).getNextStartedActivityForResult().intent;
        SelectImagesActivityNew picker = Robolectric.buildActivity(SelectImagesActivityNew.class, pick).setup().get();
        GridView gallery = picker.findViewById(R.id.gallery_grid);
        gallery.performItemClick(null, 0, 0);
        // One pick leaves the picker open; the second finishes it, the count this test expects for
        // this frame.
        assertFalse(picker.isFinishing());
        gallery.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities built separately, so the picker's
        // code and intent are handed back by hand.
        shadowOf(frames).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        frames.findViewById(R.id.frame_next).performClick();
        ShareActivityInsta share = Robolectric.buildActivity(ShareActivityInsta.class,
                shadowOf(frames).getNextStartedActivity()).setup().get();
        Bitmap picture = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.frameImageview))
                .getDrawable()).getBitmap();
        // Samples the left and right quarters at mid-height; as a set, the two must be red and
        // blue in either order, so the check holds whichever side each photo takes but fails if
        // one photo fills both.
        int middle = picture.getHeight() / 2;
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), new HashSet<>(Arrays.asList(
                picture.getPixel(picture.getWidth() / 4, middle), picture.getPixel(picture.getWidth() * 3 / 4, middle))));
    }

    @Test
    public void pickerTakesTheTappedPhotoOfItsOwnGridClosesItAndOutlivesRecreation() throws IOException {
        putPhoto(Color.RED);
        putPhoto(Color.BLUE);
        // The frame number goes in as an extra, without the frame screen.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectImagesActivityNew.class)
                .putExtra(SelectImagesActivityNew.EXTRA_CLICKED_FRAME, 1);
        ActivityController<SelectImagesActivityNew> controller =
                Robolectric.buildActivity(SelectImagesActivityNew.class, pick).setup();
        // recreate destroys and rebuilds the picker, so the grid read below belongs to the new
        // instance.
        SelectImagesActivityNew picker = controller.recreate().get();
        GridView older = picker.findViewById(R.id.gallery_grid);
        // A second grid alive in the same picker, holding only the older grid's second photo.
        GalleryFragmentNew newer = new GalleryFragmentNew(
                Collections.singletonList((Image) older.getItemAtPosition(1)));
        Bundle arguments = new Bundle();
        arguments.putString("foldername", "other");
        newer.setArguments(arguments);
        // commitNow attaches the second grid at once, so both grids exist when the first one is
        // tapped.
        picker.getFragmentManager().beginTransaction().add(R.id.gallery_container, newer).commitNow();

        // The list is static and keeps entries from earlier calls, so it is cleared to count only
        // the tap's opens.
        MediaStoreProvider.openedOnMainThread.clear();
        // The newer grid holds only position 1 of the older one, so a result with that photo's id
        // would mean the tap reached the wrong grid.
        older.performItemClick(null, 0, 0);
        assertEquals(((Image) older.getItemAtPosition(0)).getId(),
                shadowOf(picker).getResultIntent().getLongArrayExtra(SelectImagesActivityNew.EXTRA_IMAGE_IDS)[0]);
        // Exactly one main-thread open, and valid() false on its descriptor, means the picker read
        // the photo once and closed it.
        assertEquals(1, MediaStoreProvider.openedOnMainThread.size());
        assertFalse(MediaStoreProvider.openedOnMainThread.get(0).getFileDescriptor().valid());
    }

    @Test
    public void scaleHandleOfAStickerTurnedAQuarterGrowsItAlongItsOwnHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // A 1000x1000 parent leaves the sticker room to grow.
        activity.setContentView(parent, new ViewGroup.LayoutParams(1000, 1000));
        ClipArtNew sticker = new ClipArtNew(activity, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 300, 300, true);
        parent.addView(sticker);
        sticker.setRotation(90);
        // Lets the sticker lay out so the handle has its place before the touches.
        shadowOf(Looper.getMainLooper()).idle();
        // Turned a quarter clockwise, the sticker's own height runs to the screen's left.
        View handle = sticker.findViewById(com.veldevia.multitouch.R.id.scale);
        // A 50 px drag left from 500,500; with the sticker turned 90, the test expects the height
        // to grow to 400 and the width to stay 300.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 450, 500, 0));
        assertEquals(300, sticker.getLayoutParams().width);
        assertEquals(400, sticker.getLayoutParams().height);
    }

    @Test
    public void typedTextShowsOnThePictureAndNoTextIsHandedBackUntilOneIsTyped() throws IOException {
        ShareActivityInsta share = startShareScreen();
        View picture = share.findViewById(R.id.finalImageLayout);
        share.findViewById(R.id.text_txt_btn).performClick();
        Intent textRequest = shadowOf(share).getNextStartedActivityForResult().intent;
        TextActivityNew textScreen = Robolectric.buildActivity(TextActivityNew.class, textRequest).setup().get();

        // Done with nothing typed must not finish the text screen.
        textScreen.findViewById(R.id.text_done_new).performClick();
        assertFalse(textScreen.isFinishing());
        ((EditText) textScreen.findViewById(R.id.text_input_new)).setText("Hello");
        ((ViewGroup) textScreen.findViewById(R.id.text_colors_new)).getChildAt(3).performClick();
        textScreen.findViewById(R.id.text_done_new).performClick();
        assertTrue(textScreen.isFinishing());

        // The picture has no yellow before the result arrives, so any later yellow comes from the
        // text; yellow is the colour the test expects from the fourth swatch.
        assertEquals(0, countPixels(picture, 255, 255, 0));
        shadowOf(share).receiveResult(textRequest, Activity.RESULT_OK, shadowOf(textScreen).getResultIntent());
        // More than 20 yellow pixels after delivery show the text was drawn on the picture.
        assertTrue(countPixels(picture, 255, 255, 0) > 20);
    }

    @Test
    public void stickerChosenOnTheStickerScreenShowsOnThePicture() throws IOException {
        ShareActivityInsta share = startShareScreen();
        share.findViewById(R.id.text_stickertxt).performClick();
        Intent stickerRequest = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(MainStickerActivityNew.class.getName(), stickerRequest.getComponent().getClassName());

        // An 80x80 magenta square is sent back as PNG bytes under stickerImage, the key the share
        // screen reads.
        Bitmap sticker = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sticker.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(share).receiveResult(stickerRequest, Activity.RESULT_OK,
                new Intent().putExtra("stickerImage", png.toByteArray()));
        // The full square is 6400 pixels; the threshold of 1000 lets the sticker be shown scaled
        // down.
        assertTrue(countPixels(share.findViewById(R.id.finalImageLayout), 255, 0, 255) > 1000);
    }

    @Test
    public void shareSavesThePictureAndHandsItToPhotoshare() throws IOException {
        ShareActivityInsta share = startShareScreen();
        // The share button must start Photoshare for a result, with the saved picture's uri as
        // data.
        share.findViewById(R.id.text_sharetxt).performClick();
        Intent shareKit = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Photoshare.class.getName(), shareKit.getComponent().getClassName());
        // Read through the same resolver; the centre must still be mostly green, from the green
        // photo startShareScreen opened.
        try (InputStream in = resolver.openInputStream(shareKit.getData())) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50);
        }
    }
}
