/*
 * Robolectric tests press the main screen's tiles and check what each one starts. The collage tile
 * starts its screen at once, and the template tile starts one for a result. The editor and neon
 * tiles go through pick, which clicks the tile, answers the image picker with a cache-dir file,
 * runs the main looper and returns the next started activity. That activity is null when the file
 * is refused with a toast. Native graphics mode makes the bitmaps really encode and decode.
 */
package com.garvivik.neoncrownphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alnoza.templates.Activities.TemplateMainActivity;
import com.evnonex.newpicframe.MainActivityInsta;
import com.evnonex.photoeditorformen.activities.EditorActivityPhotoeditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityPiceditorTest {

    /** Taps a tile, answers the image picker with the file and returns what the screen started. */
    private Intent pick(MainActivityPiceditor activity, int tile, File picture) {
        // Moves the main-looper clock one second on, so tasks that earlier steps posted with a
        // delay run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(tile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3111, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Robolectric also records the picker in the plain started-activity queue; taking it off
        // here makes the last call return only what handling the result started.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Runs the work the result handler posted to the main looper, so it has happened before
        // the started queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was started, which the refusal test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes the given bytes to a cache-dir file of that name, replacing any earlier one, so a
     * test can pick any content.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void tilesOpenCollageTemplateEditorAndNeon() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Set before the screen is built, so the assertion after setup shows that start-up itself
        // cleared it.
        prefs.edit().putBoolean("dialog_flag", true).commit();
        Robolectric.buildActivity(MainActivityPiceditor.class).setup();
        MainActivityPiceditor activity = Robolectric.buildActivity(MainActivityPiceditor.class).setup().get();
        // Nothing is bought here, so the subscription check clears the flag.
        assertFalse(prefs.getBoolean("dialog_flag", true));

        activity.findViewById(R.id.collageimage).performClick();
        assertEquals(MainActivityInsta.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.template).performClick();
        // The template tile starts its screen for a result, so an answer can be delivered back
        // below.
        ShadowActivity.IntentForResult template = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TemplateMainActivity.class.getName(), template.intent.getComponent().getClassName());
        // The template screen's answer is no pick, so no progress dialog is left up.
        shadowOf(activity).receiveResult(template.intent, Activity.RESULT_OK, new Intent());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        // A 40 by 30 bitmap saved as PNG; the quality argument does not matter for this lossless
        // format.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent editor = pick(activity, R.id.editorimage, png);
        assertEquals(EditorActivityPhotoeditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(7, editor.getStringArrayExtra("editOptions").length);
        // The path handed to the editor must name a file with the picked PNG's byte length,
        // whether it is the same file or a copy.
        assertEquals(png.length(), new File(editor.getStringExtra("imagePath")).length());

        Intent neon = pick(activity, R.id.neonimage, png);
        assertEquals(AccessoriesActivityPiceditor.class.getName(), neon.getComponent().getClassName());
        assertEquals(png.length(), new File(neon.getStringExtra("imagePath")).length());
    }

    @Test
    public void gifAndUnreadablePicturesAreRefused() throws Exception {
        MainActivityPiceditor activity = Robolectric.buildActivity(MainActivityPiceditor.class).setup().get();
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        // A file named moving.gif is refused: nothing starts and a toast with the first message
        // shows.
        assertEquals(null, pick(activity, R.id.editorimage, file("moving.gif", gif)));
        assertEquals("Image format not supported 1..", ShadowToast.getTextOfLatestToast());

        // Text saved as broken.jpg is refused through the neon tile, with a different message.
        assertEquals(null, pick(activity, R.id.neonimage, file("broken.jpg", "not a picture".getBytes())));
        assertEquals("Image format not supported 2.", ShadowToast.getTextOfLatestToast());

        // A pick that the picker can't read closes its progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.editorimage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // An OK answer whose Intent carries no data Uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }
}
