/*
 * Exercises the launcher activity end to end in Robolectric against a local HTTP server that
 * serves the stub files. The server's base address reaches the app through the app.server.url
 * system property. Each test starts from either a first launch, with the terms dialog and language
 * list, or a later launch set up by launchedBefore. It then taps views, dialogs and popups and
 * checks started intents, preferences and visibility. waitFor bridges the app's background network
 * work and the paused main looper, and the Picasso reset keeps image loading in one test from
 * reaching into the next.
 */
package com.garvivik.neoncrownphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityPiceditorTest {
    /**
     * Shared by all tests in the class. One test swaps the property to another server and has to
     * restore serverUrl afterwards.
     */
    static HttpServer server;
    static String serverUrl;

    /** Serves stubs/server on a loopback port and points the app at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = FirstScreenScreenshot.serveStubServer();
        // Port 0 was bound, so the real port is read back from the running server.
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("app.server.url", serverUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("app.server.url");
    }

    /** Picasso as the app's provider sets it up; its singleton (and dispatcher thread) is per test. */
    @Before
    public void installPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Clearing the private static field makes Picasso build a new instance on first use in
        // this test.
        singleton.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvivik.neoncrownphotoeditor.com.squareup.picasso");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms real sleep plus 10 ms of looper time, about 5 s of
        // each. The sleep lets network threads finish, and the idle runs the callbacks they post
        // to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checks once more after the loop, so a condition that never came true fails the test
        // here.
        assertTrue(condition.getAsBoolean());
    }

    static void tap(View view) {
        int[] at = new int[2];
        // Uses window coordinates and dispatches from the root, so the event passes through every
        // parent as a real touch would.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Later launches skip the terms and the (already shown) language list. */
    private void launchedBefore() {
        prefs().edit().putBoolean("termsncondonce", false).putBoolean("languageOnce", false).commit();
    }

    @Test
    public void firstLaunchShowsTermsThenTheLanguageListWhichSwitchesTheLocale() {
        FirstActivityPiceditor activity = Robolectric.buildActivity(FirstActivityPiceditor.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        TextView termsText = terms.findViewById(R.id.termstext);
        ClickableSpan[] links = ((Spanned) termsText.getText()).getSpans(0, termsText.length(), ClickableSpan.class);
        // links[1] is the second clickable span in the terms text. Its click must start an
        // activity whose data is the privacy page.
        links[1].onClick(termsText);
        assertEquals("https://photoapps.example/p/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());

        terms.findViewById(R.id.button_start).performClick();
        // The interstitial answers no fill, so the flow goes on to the language list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MobileAds.NO_FILL_DELAY_MS));
        assertFalse(terms.isShowing());
        // The default is true, so this passes only if the key was stored as false, not if it is
        // merely absent.
        assertFalse(prefs().getBoolean("termsncondonce", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.langLay).getVisibility());
        RecyclerView languages = activity.findViewById(R.id.recycler_language);
        assertEquals(13, languages.getAdapter().getItemCount());

        // Index 2 is the third row. Tapping it stores the code and applies it to the activity's
        // configuration at once.
        tap(languages.getChildAt(2));
        assertEquals("ru", prefs().getString("languageToLoad", null));
        assertEquals("ru", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        activity.findViewById(R.id.donelang).performClick();
        // Done hides the list with INVISIBLE rather than GONE and leaves the ad loading layout
        // gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.langLay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
    }

    @Test
    public void withTheLaunchAdOffStartOpensTheLanguageListWithoutTheLoadingDialog() {
        FirstActivityPiceditor activity = Robolectric.buildActivity(FirstActivityPiceditor.class).setup().get();
        // As the remote config would have it.
        prefs().edit().putString("launchad", "0").commit();
        // The first dialog shown is the loading one and the latest is the terms. The two must be
        // distinct, and the loading dialog must still be up.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(loading != terms && loading.isShowing());
        terms.findViewById(R.id.button_start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.langLay).getVisibility());
        // With the launch ad off, Start reaches the language list and the loading dialog is
        // dismissed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void anErrorFromTheVersionEndpointKeepsTheStoredVersion() throws Exception {
        launchedBefore();
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Stored version 3 is the value the failing fetch must leave alone.
        user.edit().putInt("fbOutDoingVersion", 3).commit();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicBoolean answered = new AtomicBoolean();
        failing.createContext("/", exchange -> {
            // Every path gets a 500 with no body (length -1). The flag is set only after the
            // version request has been answered.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            if (exchange.getRequestURI().getPath().endsWith("version.json")) {
                answered.set(true);
            }
        });
        failing.start();
        System.setProperty("app.server.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            Robolectric.buildActivity(FirstActivityPiceditor.class).setup();
            // answered only says the server replied. The sleep and idle give the app's network
            // thread time to fail and post its result before the stored version is checked.
            waitFor(answered::get);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, user.getInt("fbOutDoingVersion", 0));
        } finally {
            failing.stop(0);
            // Restores the class server's address for the tests that follow.
            System.setProperty("app.server.url", serverUrl);
        }
    }

    @Test
    public void crossPromotionGridSettingsPopupAndExitDialog() throws Exception {
        launchedBefore();
        FirstActivityPiceditor activity = Robolectric.buildActivity(FirstActivityPiceditor.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);
        // The grid fills after the network fetch, so the test waits for both an adapter and
        // laid-out rows.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The server lists four apps; this app itself is left out.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The fetched list is cached as raw JSON in the user preferences.
        assertTrue(activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("json_string", "").contains("com.example.cartoonface"));
        grid.getChildAt(0).performClick();
        // The first shown row opens the store page for its package.
        assertEquals("market://details?id=com.example.collagemaker", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.rl_setting).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        // Item 1 of the settings popup opens the terms page.
        popup.performItemClick(1);
        assertEquals("https://photoapps.example/p/terms-and-conditions.html", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MobileAds.NO_FILL_DELAY_MS));
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Back brings up an exit dialog, and its No button is expected to finish the activity.
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationPromoDialogOpensTheStoreAndTheInstallIsNoticed() throws Exception {
        launchedBefore();
        // The extras name a promoted package and a banner. The banner path is absent from the
        // stubs, so the stub server answers 404.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivityPiceditor.class)
                .putExtra(FirstActivityPiceditor.APP_PACKAGE_NAME, "com.example.cartoonface")
                .putExtra(FirstActivityPiceditor.APP_BANNER_URL, serverUrl + "missing_banner.png");
        FirstActivityPiceditor activity = Robolectric.buildActivity(FirstActivityPiceditor.class, intent).setup().get();
        // The promo dialog is told apart from the other shown dialogs by having a close button.
        Dialog promo = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ad_close) != null).findFirst().get();
        // The banner cannot be fetched: the close button still appears.
        waitFor(() -> promo.findViewById(R.id.ad_close).getVisibility() == View.VISIBLE);
        promo.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.cartoonface", shadowOf(activity).getNextStartedActivity().getDataString());
        // Clicking the image both opens the store page and dismisses the dialog.
        assertFalse(promo.isShowing());

        SharedPreferences promoted = activity.getSharedPreferences(FirstActivityPiceditor.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        assertEquals("com.example.cartoonface", promoted.getString("appPackageNameFromFCM", null));
        // An install broadcast for the promoted package must clear the stored package name once
        // the looper runs the receiver.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.cartoonface")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(promoted.getString("appPackageNameFromFCM", null));
    }

    @Test
    public void startAsksForStorageThenOpensTheHomeScreen() {
        launchedBefore();
        FirstActivityPiceditor activity = Robolectric.buildActivity(FirstActivityPiceditor.class).setup().get();
        activity.findViewById(R.id.btnStart).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the request both as the last permission request and as a started
        // REQUEST_PERMISSIONS intent. That intent has to be consumed before the next started
        // activity can be read.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivityPiceditor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the permission is held, Start goes straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivityPiceditor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
