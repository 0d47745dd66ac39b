/*
 * Runs the template screen against a loopback HTTP server that serves files from stubs/server and
 * records each requested path. The server's address is put in the app.server.url system property
 * before the activity starts and is cleared afterwards. The test checks the tabs built from the
 * bundled catalogue asset and that the first page's pictures are fetched and shown. It also checks
 * that the asset's text is copied into preferences and that a second launch builds its tabs from
 * that stored string instead.
 */
package com.alnoza.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.Activities.TemplateMainActivity;
import com.alnoza.templates.Utils_Classes.Preference;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TemplateMainActivityTest {
    private HttpServer server;
    /**
     * Copy-on-write because the server's handler thread adds paths while the test thread reads the
     * list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back when the URL
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
            // A missing file and an empty file both give a zero-length body, which is answered as
            // 404 with length -1, meaning no response body.
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The trailing slash lets relative catalogue paths such as templates/love_1.png resolve
        // under the server root.
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("app.server.url");
    }

    @Test
    public void showsATabPerCategoryWithItsTemplatePicturesAndReadsTheCachedCatalogueNextTime() throws Exception {
        TemplateMainActivity activity = Robolectric.buildActivity(TemplateMainActivity.class).setup().get();
        assertTrue(!activity.isFinishing());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The asset's three categories plus the extra one the screen appends (a copy of the last).
        assertEquals(4, tabs.getTabCount());
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        assertEquals("Birthday", tabs.getTabAt(1).getText().toString());
        assertEquals("Festival", tabs.getTabAt(3).getText().toString());

        // Takes the first fragment held by the manager as the page of the first tab.
        RecyclerView page = activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.template_recycler);
        assertEquals(3, page.getAdapter().getItemCount());
        ImageView picture = (ImageView) page.getChildAt(0);
        // Polls up to 100 times, 50 ms apart, about five seconds in all, until the picture holds a
        // bitmap 240 px wide; each turn idles the main looper so the loader's result can reach the
        // view.
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 240); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request log shows that the picture came from the local server and not from a cached
        // copy.
        assertTrue(requested.contains("/templates/love_1.png"));
        Drawable shown = picture.getDrawable();
        assertEquals(300, ((BitmapDrawable) shown).getBitmap().getHeight());

        Preference preference = new Preference(activity);
        // The asset is read as UTF-8 and must equal the stored preference string character for
        // character.
        try (InputStream asset = activity.getAssets().open("masterTemplate3.json")) {
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8),
                    preference.getString("MasterTemplatePurchase3", ""));
        }
        // A one-category catalogue; with the extra tab the screen appends, the next launch should
        // show two tabs, just as three categories gave four.
        preference.putString("MasterTemplatePurchase3",
                "{\"baseurl\":\"templates/\",\"categoryCount\":1,\"categories\":[{\"catName\":\"Cached\",\"templates\":[\"love_2.png\"]}]}");
        // A fresh activity is built so that it reads the catalogue from preferences instead of the
        // asset.
        TabLayout secondTabs = Robolectric.buildActivity(TemplateMainActivity.class).setup().get().findViewById(R.id.tabs);
        assertEquals(2, secondTabs.getTabCount());
        assertEquals("Cached", secondTabs.getTabAt(0).getText().toString());
    }
}
