/*
 * Launches the app the way the device would and renders its first screen to a PNG. serveStubServer
 * maps each HTTP path to a file under stubs/server, and FirstActivityPiceditorTest uses it too.
 * The test starts that server only when no address was given. It then creates every provider the
 * package declares and resolves and sets up the launcher activity. Finally it lets background work
 * and the looper run for a while and draws the window plus every showing dialog onto one bitmap.
 */
package com.garvivik.neoncrownphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The app's start command (see README): boots the application the manifest names, starts its
 * providers and then its launcher activity as Android would, and saves what the first screen
 * shows as a PNG (system property screenshot, default target/first-screen.png). Without
 * app.server.url it serves stubs/server itself on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenScreenshot {

    /** Serves stubs/server on a loopback port. */
    static HttpServer serveStubServer() throws IOException {
        // Port 0 lets the system pick a free port, and callers read it back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths resolve against the working directory; for example, /version.json maps to
            // stubs/server/version.json.
            File file = new File("stubs/server" + exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // Missing files answer 404 with length -1, meaning no body, and the write of the empty
            // array then adds nothing.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void startTheAppAndSaveTheFirstScreen() throws Exception {
        HttpServer server = null;
        // Only a server this test starts is stopped at the end, and only then is the property
        // cleared.
        if (System.getProperty("app.server.url") == null) {
            server = serveStubServer();
            System.setProperty("app.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        System.out.println("Application: " + app.getClass().getName());
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // create(provider) passes the manifest's ProviderInfo, so each provider gets its
            // declared authority.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity in this package that matches MAIN and LAUNCHER is taken as the entry
        // point.
        ResolveInfo launcher = pm.queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("Launcher: " + launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs 100 rounds of 20 ms sleep and 20 ms of looper time, about 2 s of each, so network
        // results can arrive and be handled.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        // Dialogs have their own windows, so each showing one is drawn over the activity at the
        // canvas origin.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().draw(canvas);
            }
        }
        File png = new File(System.getProperty("screenshot", "target/first-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + png);
        if (server != null) {
            server.stop(0);
            System.clearProperty("app.server.url");
        }
        // Fails only if nothing was written.
        assertTrue(png.length() > 0);
    }
}
