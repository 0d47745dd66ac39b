/*
 * Drives the photo editor through its tool bar on a generated 200x100 PNG. start sets the device's
 * reported OpenGL ES version before the activity is created, since the editor finishes with a
 * toast below version 2. It also makes AsyncTask work run inline. Every click is followed by
 * settle, which moves the main looper on four seconds so posted work and animations end. The tests
 * cover effect preview and apply, crop ratio, border colour and width, rotate and flip, overlay,
 * reset, saving and sharing, and the exit dialog.
 */
package com.evnonex.imageremaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRemake23NewTest {
    /**
     * Passed as "tool_title"; the bar gets one button per title, and tool(n) clicks the button
     * with id n, so 1 is EFFECTS and 8 is ORIENTATION.
     */
    private static final String[] TOOLS = {"EFFECTS", "CROP", "VINTAGE", "FRAMES", "OVERLAY", "RESET", "BORDER", "ORIENTATION"};
    private ImageRemake23New activity;

    @After
    public void tearDown() {
        // Clears the executor override set in start so it does not carry into the next test.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * A 200x100 photo: left half green with a yellow top-left quarter, right half blue. The
     * screen (320 px wide) shows it at 290x145.
     */
    private void start(int glEsVersion) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        // Each clipRect narrows the clip further, so green fills only the left half and yellow
        // only the top half of that.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(0, 0, 100, 50);
        canvas.drawColor(Color.YELLOW);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // AsyncTask work runs on the calling thread, so results are ready when the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageRemake23New.class)
                .putExtra("imagea", file.getPath()).putExtra("tool_title", TOOLS);
        ActivityController<ImageRemake23New> controller = Robolectric.buildActivity(ImageRemake23New.class, intent);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        ActivityManager manager = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The configuration must be set on the controller's activity before setup, because it is
        // read during creation.
        shadowOf(manager).setDeviceConfigurationInfo(info);
        activity = controller.setup().get();
        settle();
    }

    /** Runs the posted work and lets the screen's slide and flip animations finish. */
    private void settle() {
        for (int i = 0; i < 4; i++) {
            // Four steps of one second each.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }

    private void click(View view) {
        view.performClick();
        settle();
    }

    private void tool(int id) {
        click(activity.findViewById(R.id.btn_gallery).findViewById(id));
    }

    private void apply() {
        click(activity.findViewById(R.id.pic_apply_layout));
    }

    private View item(int galleryId, int index) {
        // Each gallery entry is a wrapper; the clickable item is its first child.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(galleryId)).getChildAt(index)).getChildAt(0);
    }

    private void back() {
        // Down and then up, like a real key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void editorNeedsOpenGlEs2() throws Exception {
        // reqGlEsVersion holds the major version in the upper 16 bits, so 0x10000 is ES 1.0 and
        // 0x20000 is ES 2.0.
        start(0x10000);
        assertTrue(activity.isFinishing());
        assertEquals("Editor is not supported in this device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void effectPreviewsWithItsSliderAndApplyCommitsIt() throws Exception {
        start(0x20000);
        assertFalse(activity.isFinishing());
        assertEquals(8, ((ViewGroup) activity.findViewById(R.id.btn_gallery)).getChildCount());
        tool(1);
        assertEquals(24, ((ViewGroup) activity.findViewById(R.id.effect_gallery)).getChildCount());
        // The third effect is brightness, which shows the slider.
        click(item(R.id.effect_gallery, 2));
        assertTrue(activity.mFilter instanceof GPUImageBrightnessFilter);
        assertEquals(View.VISIBLE, visibility(R.id.seekbarlayout));
        ((SeekBar) activity.findViewById(R.id.pic_seekbar)).setProgress(100);
        // The filter keeps its level in a private field, read by reflection; full slider progress
        // gives 1.0.
        Field brightness = GPUImageBrightnessFilter.class.getDeclaredField("brightness");
        brightness.setAccessible(true);
        assertEquals(1.0f, brightness.getFloat(activity.mFilter), 0.0f);
        // Grayscale has no level, so the slider hides.
        click(item(R.id.effect_gallery, 0));
        assertTrue(activity.mFilter instanceof GPUImageGrayscaleFilter);
        assertEquals(View.GONE, visibility(R.id.seekbarlayout));
        Bitmap before = activity.pic_result;
        apply();
        // Apply renders into a new bitmap at the display width of 290, not the photo's 200.
        assertNotSame(before, activity.pic_result);
        assertEquals(290, activity.pic_result.getWidth());
        assertEquals(View.GONE, visibility(R.id.effect_gallery));
    }

    @Test
    public void cropToARatio() throws Exception {
        start(0x20000);
        tool(2);
        assertEquals(View.VISIBLE, visibility(R.id.pic_CropImageView));
        click(item(R.id.crop_gallery, 11));
        assertEquals("9:16", ((Button) item(R.id.crop_gallery, 11)).getText().toString());
        apply();
        // A 9:16 crop keeps the full 145 px height, so the width comes to about 82, within 0.02 of
        // the ratio.
        assertEquals(9f / 16f, activity.pic_result.getWidth() / (float) activity.pic_result.getHeight(), 0.02f);
        assertEquals(145, activity.pic_result.getHeight());
        assertEquals(View.GONE, visibility(R.id.pic_CropImageView));
    }

    @Test
    public void borderOfAColourAndWidth() throws Exception {
        start(0x20000);
        tool(7);
        click(item(R.id.border_gallery, 1));
        SeekBar seek = activity.findViewById(R.id.pic_seekbar);
        seek.setProgress(20);
        // Called by hand because setProgress does not fire the end-of-touch callback that applies
        // the width.
        activity.onStopTrackingTouch(seek);
        click(item(R.id.border_gallery, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A touch at the top-right corner of the saturation and brightness square picks full
        // saturation and brightness, which gives the red border checked below.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        apply();
        Bitmap result = activity.pic_result;
        // The border covers x 0 to 21 and 268 to 289, so the neighbouring pixels 22 and 267 still
        // show the photo's green and blue.
        assertEquals(Color.RED, result.getPixel(21, 100));
        assertEquals(Color.GREEN, result.getPixel(22, 100));
        assertEquals(Color.BLUE, result.getPixel(267, 100));
        assertEquals(Color.RED, result.getPixel(268, 100));
    }

    @Test
    public void backDropsARotationAndApplyCommitsRotateAndFlips() throws Exception {
        start(0x20000);
        tool(8);
        click(activity.findViewById(R.id.rotate_right));
        // Back inside a tool drops the unapplied rotation and keeps the editor open; the width
        // stays 290.
        back();
        assertFalse(activity.isFinishing());
        assertEquals(290, activity.pic_result.getWidth());
        tool(8);
        click(activity.findViewById(R.id.flip_x));
        click(activity.findViewById(R.id.flip_y));
        click(activity.findViewById(R.id.rotate_right));
        apply();
        Bitmap result = activity.pic_result;
        // After the quarter turn, 290x145 becomes 145x290.
        assertEquals(145, result.getWidth());
        assertEquals(290, result.getHeight());
        // The yellow top-left quarter went right, then down, then to the bottom-left.
        assertEquals(Color.YELLOW, result.getPixel(10, 280));
        // Blue now sits at the top-left.
        assertEquals(Color.BLUE, result.getPixel(10, 10));
    }

    @Test
    public void overlayPictureGoesToTheFilter() throws Exception {
        start(0x20000);
        tool(5);
        click(item(R.id.overlay_gallery, 2));
        // The chosen drawable's id is kept in a static field, and its bitmap goes to the filter
        // tools, checked here by one pixel.
        assertEquals(R.drawable.overlay_pic3, ImageRemake23New.overlayid);
        assertTrue(activity.mFilter instanceof GPUImageOverlayBlendFilter);
        Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.overlay_pic3);
        assertEquals(picture.getPixel(5, 5), GPUImageFilterTools23.overlayBmp.getPixel(5, 5));
        Bitmap before = activity.pic_result;
        apply();
        assertNotSame(before, activity.pic_result);
        assertEquals(View.GONE, visibility(R.id.overlay_gallery));
    }

    @Test
    public void resetBringsTheOriginalBack() throws Exception {
        start(0x20000);
        tool(8);
        click(activity.findViewById(R.id.rotate_left));
        apply();
        // Rotating left and applying makes the picture 145 wide, which the reset must undo.
        assertEquals(145, activity.pic_result.getWidth());
        tool(6);
        // Reset asks first, and confirming restores the 290 px original with yellow at the
        // top-left.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes));
        assertEquals(290, activity.pic_result.getWidth());
        assertEquals(Color.YELLOW, activity.pic_result.getPixel(10, 10));
    }

    @Test
    public void doneSavesAJpegAndOpensPhotoshare() throws Exception {
        start(0x20000);
        // Done saves the result and starts the share screen with the saved file's Uri as its data.
        click(activity.findViewById(R.id.pic_done_layout));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(share.getData().getPath(), options);
        // The options report the decoded file's type, so this checks it was written as a JPEG.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(290, saved.getWidth());
        assertEquals(145, saved.getHeight());
    }

    @Test
    public void backAtTheEditorAsksBeforeLeaving() throws Exception {
        start(0x20000);
        // Back with no tool open asks before leaving; confirming finishes with RESULT_CANCELED.
        back();
        assertFalse(activity.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
