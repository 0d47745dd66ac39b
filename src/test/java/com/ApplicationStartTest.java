/*
 * Robolectric tests of the application object. The first checks that it builds an app-open ad
 * manager whose fetch, after the ads library's no-fill delay, sets the static countdown flag. It
 * also checks that a home-key broadcast sets the static home flag and that the billing lifecycle
 * getter keeps one instance. The second finishes an earlier screen behind a newer one and expects
 * the loading-ad dialog to show.
 */
package com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithItsOpenAdManagerAndWatchesTheHomeKey() {
        CreateSDKApplication app = (CreateSDKApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.appOpenManager != null);

        // The flag is static and outlives a single fetch, so it is cleared first; otherwise a
        // value left by an earlier fetch in the same process would pass the check below without
        // this one.
        AppOpenManager.countdownStart = false;
        app.appOpenManager.fetchAd();
        // The main looper is paused, so its clock has to be moved on by the no-fill delay before
        // the delayed answer is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MobileAds.NO_FILL_DELAY_MS));
        // The stand-in answers no fill, which stops the countdown.
        assertTrue(AppOpenManager.countdownStart);

        assertFalse(CreateSDKApplication.isHomeClicked);
        // The receiver runs on the main looper, so the broadcast only takes effect after the idle
        // call that follows.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CreateSDKApplication.isHomeClicked);

        // Two calls returning the same object show the getter builds its billing lifecycle once
        // and then reuses it.
        assertSame(app.getBillingClientLifecycle(), app.getBillingClientLifecycle());
    }

    @Test
    public void aScreenFinishedBehindTheCurrentOneLeavesTheAdOverlayItsScreen() {
        CreateSDKApplication app = (CreateSDKApplication) RuntimeEnvironment.getApplication();
        // The first screen is set up and paused, a second is started over it, and then the first
        // is destroyed, so only the second is still alive when the dialog is asked for.
        ActivityController<Activity> splash = Robolectric.buildActivity(Activity.class).setup().pause();
        Robolectric.buildActivity(Activity.class).setup();
        splash.stop().destroy();
        app.appOpenManager.showLoadingAdDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
