/*
 * Robolectric tests open the share screen with an image Uri, check that its red centre pixel is
 * shown, press share and unwrap the chooser to the inner ACTION_SEND. A content Uri must reach
 * EXTRA_STREAM unchanged. A file Uri must come out as a FileProvider content Uri with a read
 * grant. FileProvider's static cache is cleared before each test, since each test gets new storage
 * folders.
 */
package com.photo.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoshareTest {

    /** FileProvider keeps its roots per authority for the whole JVM; each test has its own storage folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads the private static sCache map of androidx FileProvider, which holds path roots
        // keyed by authority; if it stayed filled, a later test would resolve files against the
        // previous test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    /**
     * An all-red 40 by 30 PNG, so the pixel at 20,15 checks that the screen decoded the bytes it
     * was given.
     */
    private static byte[] redPng() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Intent shareAndGetSent(Uri data) {
        // The ad unit extra can be any string, since the ad SDK on this classpath answers every
        // load with no fill.
        Photoshare activity = Robolectric.buildActivity(Photoshare.class,
                new Intent(RuntimeEnvironment.getApplication(), Photoshare.class).setData(data)
                        .putExtra("NativeAdId", "unit")).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.shared_image)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(20, 15));

        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());

        // Runs the main-looper tasks that are due before the ad container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // No ad fills here, so the ad container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.share_ad_container).getVisibility());
        return send;
    }

    @Test
    public void contentUriIsShownAndSharedAsItIs() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] png = redPng();
        // Each open of this Uri gets a fresh stream over the same PNG bytes, so the screen can
        // read it more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        Intent send = shareAndGetSent(uri);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fileUriGoesOutThroughTheFileProvider() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/saved.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(redPng());
        }
        Intent send = shareAndGetSent(Uri.fromFile(file));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("androidx.multidex.fileprovider", stream.getAuthority());
        // The content Uri's path still ends with the file's folder and name.
        assertTrue(stream.getPath().endsWith("Pictures/saved.png"));
        // Without the read grant the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
