/*
 * Runs the photo editor under Robolectric on a striped photo written to the cache, with a media
 * store provider registered at the media store authority. Each tool is driven by clicking its
 * views and idling the main looper. Tools that save off the main thread are awaited by polling
 * AppUtilsPhotoeditor.allTempPaths and the share button's visibility. Entry 0 of that list is the
 * working copy present as soon as the editor opens, and each applied tool adds the next entry.
 * Results are checked by decoding saved uris and counting pixels near a colour. Child screens such
 * as rotate are built from the started intent, and their results are handed back with
 * receiveResult.
 */
package com.evnonex.photoeditorformen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.ui.MainStickerActivityNew;
import com.evnonex.photoeditorformen.activities.EditorActivityPhotoeditor;
import com.evnonex.photoeditorformen.activities.RotateActivityPhotoeditor;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** Each tool of the editor, run through the editor on a 200x120 photo of 4 px black and white stripes with a blue corner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreStandIn.ImagesMediaGetBitmap.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityPhotoeditorTest {
    /**
     * The application context, used for files, strings, colours and the resolver.
     */
    private Context context;
    /**
     * The striped JPEG whose path the editor is started with.
     */
    private File photo;
    private EditorActivityPhotoeditor editor;
    /**
     * Kept so a test can pause, stop and resume the editor around a running save.
     */
    private ActivityController<EditorActivityPhotoeditor> controller;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Registered before the editor starts, so its first working copy goes to this store; a
        // test that swaps in FullMediaStore re-registers the same authority.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        // A 40x40 blue block at the top left; elsewhere columns alternate in 4 px stripes: x 0..3
        // black, 4..7 white, 8..11 black, and so on.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 120; y++)
                bitmap.setPixel(x, y, x < 40 && y < 40 ? Color.BLUE : (x / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
        photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG is lossy even at quality 100, which is why the checks below compare colours
            // with a tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The editor reads the photo path and the list of tools from these extras.
        Intent intent = new Intent(context, EditorActivityPhotoeditor.class)
                .putExtra("imagePath", photo.getPath())
                .putExtra("editOptions", new String[]{"ADJUST", "FILTERS", "TEXT", "STICKERS", "CROP", "ROTATE", "FOCUS"});
        // setup runs create, start and resume; the controller is kept for the background test.
        controller = Robolectric.buildActivity(EditorActivityPhotoeditor.class, intent).setup();
        editor = controller.get();
    }

    @Test
    public void adjustHandsBackASavedResult() throws Exception {
        click(R.id.text_adjust);
        click(R.id.text_contrast);
        ((SeekBar) editor.findViewById(R.id.adjust_seekbar)).setProgress(60);
        click(R.id.img_adjust_done);
        // Entry 1 is the first tool's save, after the working copy at 0; it must keep the photo's
        // 200x120 size.
        Bitmap result = awaitResult(1);
        assertEquals(200, result.getWidth());
        assertEquals(120, result.getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void filtersHandBackASavedResult() throws Exception {
        click(R.id.text_filters);
        // Lets a second of posted work run, so the filter thumbnails are laid out before one is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = editor.findViewById(R.id.live_filters_gallery);
        // A down and an up at the third item's centre go through the list, as a finger tap would.
        View item = list.getChildAt(2);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        click(R.id.img_livefilters_done);
        assertEquals(200, awaitResult(1).getWidth());
    }

    @Test
    public void textIsDrawnIntoThePhotoInThePickedColour() throws Exception {
        click(R.id.text_text);
        click(R.id.text_new);
        click(R.id.text_color);
        // The colour bar runs white, red, yellow, green, ...: three eighths along it is green.
        View picker = editor.findViewById(R.id.color_hpicker);
        // Three eighths of the width inside the padding, e.g. 150 px past the left padding for a
        // 400 px inner width.
        float x = picker.getPaddingLeft() + (picker.getWidth() - picker.getPaddingLeft() - picker.getPaddingRight()) * 3 / 8f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, picker.getHeight() / 2f, 0));
        EditText text = editor.findViewById(R.id.edit_text);
        text.requestFocus();
        // Robolectric's Activity.getCurrentFocus reports only the view a test hands it.
        shadowOf(editor).setCurrentFocus(text);
        text.setText("HELLO");
        click(R.id.edittext_done);
        // The font list previews each of the nine font assets.
        click(R.id.text_font);
        // The font list must show once the font tool is opened.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.recycler_view).getVisibility());
        click(R.id.img_text_done);
        Bitmap result = awaitResult(1);
        // More than 30 green pixels in the saved result show the text was drawn in the picked
        // colour.
        assertTrue(count(result, Color.GREEN) > 30);
    }

    @Test
    public void stickersComeFromThePickerAndAreDrawnIn() {
        click(R.id.text_stickers);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MainStickerActivityNew.class.getName(), request.intent.getComponent().getClassName());
        // The request code the editor must use when it asks the sticker screen for a sticker.
        assertEquals(8, request.requestCode);
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sticker.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 60x60 magenta sticker is sent back as PNG bytes under stickerImage.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("stickerImage", png.toByteArray()));
        idle();
        View container = editor.findViewById(R.id.stickerContainer);
        // The container is drawn at its own size; more than 500 of the sticker's 3600 magenta
        // pixels must show.
        Bitmap shown = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(shown));
        assertTrue(count(shown, Color.MAGENTA) > 500);
    }

    @Test
    public void cropKeepsTheChosenRatio() throws Exception {
        click(R.id.text_crop);
        click(R.id.text_crop_1_1);
        click(R.id.img_crop_done);
        Bitmap result = awaitResult(1);
        // A 1:1 crop: width and height within one pixel, and at least 100 px so the crop keeps
        // most of the photo's 120 px short side.
        assertEquals(result.getWidth(), result.getHeight(), 1);
        assertTrue(result.getWidth() >= 100);
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        click(R.id.text_rotate);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(69, request.requestCode);
        // The rotate screen is built from the intent the editor started with request code 69.
        RotateActivityPhotoeditor rotate = Robolectric.buildActivity(RotateActivityPhotoeditor.class, request.intent).setup().get();
        rotate.findViewById(R.id.text_rotate_right).performClick();
        idle();
        rotate.findViewById(R.id.img_rotate_done).performClick();
        assertTrue(rotate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
        // The rotate screen's result is handed back by hand under the same intent.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(rotate).getResultIntent());
        idle();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) editor.findViewById(R.id.edit_imageview)).getDrawable()).getBitmap();
        // A quarter turn makes the 200x120 photo taller than it is wide.
        assertTrue(shown.getHeight() > shown.getWidth());
        // Turned right: the blue corner went from top left to top right.
        assertEquals(Color.BLUE, near(shown.getPixel(shown.getWidth() - 5, 5)));
        assertFalse(near(shown.getPixel(5, 5)) == Color.BLUE);
    }

    @Test
    public void focusBlursOutsideTheSharpArea() throws Exception {
        click(R.id.text_focus);
        View blurLayout = editor.findViewById(R.id.layout_blur);
        // await sleeps and idles in turn, giving the blur view time to be added from background
        // work.
        await(() -> ((android.view.ViewGroup) blurLayout).getChildCount() > 0);
        idle();
        click(R.id.img_blur_done);
        Bitmap result = awaitResult(1);
        int middle = result.getHeight() / 2;
        // 20 px near the centre span about five stripes, so a green range above 150 means the
        // middle is still sharp; at x 4..23 on the middle row, below the blue block, a range under
        // 60 means the stripes were blurred.
        assertTrue(contrast(result, result.getWidth() / 2 - 10, middle) > 150);
        assertTrue(contrast(result, 4, middle) < 60);
    }

    @Test
    public void shareStartsPhotoshareWithTheSavedImage() throws Exception {
        click(R.id.btn_share);
        // Started with startActivity, not for a result.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        Bitmap saved = decode(share.getData());
        // The blue corner is 1600 pixels at full size, so more than 500 still passes for a scaled
        // save.
        assertTrue(count(saved, Color.BLUE) > 500);
        // Saved at the size the photo is shown, with no rows beyond it.
        android.widget.ImageView shown = editor.findViewById(R.id.edit_imageview);
        // The drawable's bounds mapped through the image matrix give the on-screen photo size,
        // e.g. 1000x600 for the 200x120 photo fit to a 1000 px-wide view; the saved bitmap must
        // match it after truncation.
        RectF photo = new RectF(0, 0, shown.getDrawable().getIntrinsicWidth(), shown.getDrawable().getIntrinsicHeight());
        shown.getImageMatrix().mapRect(photo);
        assertEquals((int) photo.width(), saved.getWidth());
        assertEquals((int) photo.height(), saved.getHeight());
    }

    @Test
    public void cancelledToolLeavesThePhotoAsItWas() {
        Object before = ((android.widget.ImageView) editor.findViewById(R.id.edit_imageview)).getDrawable();
        click(R.id.text_focus);
        click(R.id.img_blur_clear);
        // Only the opening working copy exists, so cancelling saved nothing.
        assertEquals(1, AppUtilsPhotoeditor.allTempPaths.size());
        // The very same drawable object must still be shown.
        assertEquals(before, ((android.widget.ImageView) editor.findViewById(R.id.edit_imageview)).getDrawable());
        assertEquals(View.GONE, editor.findViewById(R.id.edit_fragment_layout).getVisibility());
        assertTrue(editor.findViewById(R.id.text_adjust).isEnabled());
    }

    @Test
    public void backAsksToLeaveAndRemovesTheWorkingCopies() throws Exception {
        // The working copy made when the editor opened must be readable before leaving.
        Uri workingCopy = AppUtilsPhotoeditor.allTempPaths.get(0);
        assertNotNull(decode(workingCopy));
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shown by back must carry the leave_page text.
        assertEquals(context.getString(R.string.leave_page), ((TextView) dialog.findViewById(R.id.progressDialogText2)).getText().toString());
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(editor.isFinishing());
        // Once the copy is deleted, openInputStream must throw FileNotFoundException; reaching the
        // assert fails the test with its message.
        try {
            context.getContentResolver().openInputStream(workingCopy);
            assertFalse("working copy still there", true);
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void adjustAndFiltersCloseWhenTheGalleryTakesNoSave() throws Exception {
        Object before = ((android.widget.ImageView) editor.findViewById(R.id.edit_imageview)).getDrawable();
        // Re-registers the authority with FullMediaStore, whose insert gives null, so every save
        // the editor tries next gets no uri.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        click(R.id.text_adjust);
        click(R.id.img_adjust_done);
        // Even with nowhere to save, adjust must close its panel and take its loader down; filters
        // are checked the same way next.
        await(() -> editor.findViewById(R.id.edit_fragment_layout).getVisibility() == View.GONE);
        assertFalse("loader still shown", ShadowDialog.getLatestDialog().isShowing());
        click(R.id.text_filters);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.img_livefilters_done);
        await(() -> editor.findViewById(R.id.edit_fragment_layout).getVisibility() == View.GONE);
        assertFalse("loader still shown", ShadowDialog.getLatestDialog().isShowing());
        // With no save made, the shown photo must be unchanged.
        assertEquals(before, ((android.widget.ImageView) editor.findViewById(R.id.edit_imageview)).getDrawable());
    }

    @Test
    public void focusOnAPhotoGoneFromTheGalleryLeavesNoLoader() {
        // Deleting the opening working copy makes any later open of it throw
        // FileNotFoundException.
        context.getContentResolver().delete(AppUtilsPhotoeditor.allTempPaths.get(0), null, null);
        click(R.id.text_focus);
        assertEquals(View.GONE, editor.findViewById(R.id.edit_fragment_layout).getVisibility());
        assertFalse("loader still shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adjustToolStartsWhereItsSeekbarShows() {
        click(R.id.text_adjust);
        click(R.id.text_saturation);
        // The bar must open at its middle for saturation.
        assertEquals(50, ((SeekBar) editor.findViewById(R.id.adjust_seekbar)).getProgress());
        Object filter = ReflectionHelpers.getField(((GPUImageView) editor.findViewById(R.id.gpuimage)).getGPUImage(), "filter");
        // Saturation 1, the middle of its 0..2 range, leaves the colours as they are.
        assertEquals(1f, (float) ReflectionHelpers.getField(filter, "saturation"), 0.01f);
    }

    /** A gallery that takes no new entry, as when it is full. */
    public static class FullMediaStore extends MediaStoreStandIn {
        /**
         * Returning null makes every insert fail, as a full gallery would.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /**
     * Clicks, then runs posted main-thread work, so the tool's next state is in place before the
     * next step.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 2000 tries 10 ms apart, about 20 s, idling the looper each time so work posted from
     * background threads runs; the final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the tool to hand back its saved image, entry number index of the editor's temp list. */
    private Bitmap awaitResult(int index) throws Exception {
        // The save runs off the main thread; the editor takes it once the share button is back.
        await(() -> AppUtilsPhotoeditor.allTempPaths.size() > index
                && editor.findViewById(R.id.btn_share).getVisibility() == View.VISIBLE);
        // The entry is a content uri, read back through the resolver.
        return decode(AppUtilsPhotoeditor.allTempPaths.get(index));
    }

    /**
     * decodeStream gives null for data that is not an image; a deleted uri throws
     * FileNotFoundException from openInputStream.
     */
    private Bitmap decode(Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Snaps a pixel to blue, black or white, tried in that order, when its summed channel distance
     * is under 120, and otherwise returns it unchanged; e.g. 20,20,230 is 20+20+25=65 from blue,
     * so it counts as blue.
     */
    private static int near(int pixel) {
        int[] colors = {Color.BLUE, Color.BLACK, Color.WHITE};
        for (int color : colors)
            if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 120)
                return color;
        return pixel;
    }

    /**
     * Counts pixels whose summed channel distance from the colour is under 90; e.g. 30,230,30 is
     * 30+25+30=85 from green, so it counts.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 90)
                    n++;
            }
        return n;
    }

    /** Brightest minus darkest green value of 20 pixels in a row from (x, y). */
    private static int contrast(Bitmap bitmap, int x, int y) {
        int min = 255, max = 0;
        // x+19 must lie inside the bitmap, or getPixel throws.
        for (int i = x; i < x + 20; i++) {
            int g = Color.green(bitmap.getPixel(i, y));
            min = Math.min(min, g);
            max = Math.max(max, g);
        }
        return max - min;
    }

    @Test
    public void textTappedRightAfterShareLeavesTheToolsEnabled() {
        click(R.id.btn_share);
        click(R.id.text_text);
        // Opening text right after share must leave the other tools enabled.
        assertTrue(editor.findViewById(R.id.text_adjust).isEnabled());
    }

    @Test
    public void galleryCopiesAreClosedOnceWritten() {
        click(R.id.btn_share);
        // CloseGuard lists resources dropped without being closed; any such error whose stack
        // passes through the editor fails the test and names the frame.
        for (Throwable open : org.robolectric.shadows.ShadowCloseGuard.getErrors())
            for (StackTraceElement frame : open.getStackTrace())
                assertFalse(frame.toString(), frame.getClassName().equals(EditorActivityPhotoeditor.class.getName()));
    }

    @Test
    public void typingReachesTheTappedTextStickerAsTyped() {
        click(R.id.text_text);
        EditText text = editor.findViewById(R.id.edit_text);
        // Typed before any text is added: there is no sticker yet to take it.
        text.setText("A");
        // Adds a text sticker, which then takes the typing below.
        click(R.id.text_new);
        text.setText("HELLO");
        com.xiaopo.flying.sticker.StickerView stickers = editor.findViewById(R.id.edit_fragment_layout).findViewById(R.id.sticker_view);
        // A tap at the centre selects the sticker just added.
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        com.xiaopo.flying.sticker.TextSticker sticker = (com.xiaopo.flying.sticker.TextSticker) stickers.getCurrentSticker();
        // "HELLO" plus "!" gives "HELLO!"; deleting positions 4..5 of those 6 characters leaves
        // "HELL", so the sticker follows each edit.
        text.append("!");
        assertEquals("HELLO!", sticker.getText());
        text.getText().delete(text.length() - 2, text.length());
        assertEquals("HELL", sticker.getText());
    }

    @Test
    public void tappedFontIsTheHighlightedRow() {
        click(R.id.text_text);
        click(R.id.text_new);
        click(R.id.text_font);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        TextView first = (TextView) list.getChildAt(0), third = (TextView) list.getChildAt(2);
        // Taps the third font row, then lets the list redraw.
        tap(list, third.getLeft() + third.getWidth() / 2f, third.getTop() + third.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tapped row takes the accent colour and the first row turns gray.
        assertEquals(context.getColor(R.color.colorAccent), third.getCurrentTextColor());
        assertEquals(Color.GRAY, first.getCurrentTextColor());
    }

    @Test
    public void failedCropTakesTheProgressDownAndGivesDoneBack() {
        click(R.id.text_crop);
        // The working copy the crop reads from is gone by the time done is tapped.
        context.getContentResolver().delete(AppUtilsPhotoeditor.allTempPaths.get(0), null, null);
        click(R.id.img_crop_done);
        // After the failed crop, the progress fragment must be gone and done enabled again.
        org.junit.Assert.assertNull(editor.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
        assertTrue(editor.findViewById(R.id.img_crop_done).isEnabled());
        // The toast text the editor must show when the crop fails.
        assertEquals("unable to crop", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolResultsEndingInTheBackgroundAreStillApplied() throws Exception {
        click(R.id.text_crop);
        // Clicked without idling, then paused and stopped at once, so the crop finishes while the
        // editor is in the background.
        editor.findViewById(R.id.img_crop_done).performClick();
        controller.pause().stop();
        idle();
        controller.start().resume();
        // The crop's save must still be taken after resume, with no progress fragment left.
        assertNotNull(awaitResult(1));
        org.junit.Assert.assertNull(editor.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
        click(R.id.text_text);
        click(R.id.text_new);
        ((EditText) editor.findViewById(R.id.edit_text)).setText("HELLO");
        // This time the result is awaited while the editor is still stopped.
        editor.findViewById(R.id.img_text_done).performClick();
        controller.pause().stop();
        assertNotNull(awaitResult(2));
        controller.start().resume();
        idle();
        // After resume, the text tool's fragment must be gone from the panel.
        org.junit.Assert.assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_layout));
    }

    /**
     * A down and an up 50 ms apart at one point, then idle, as a finger tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
