/*
 * Exercises the sticker picker activity and fragment against a loopback server that serves
 * stubs/server and answers the paths listed in failing with 404. The base URL is set in
 * app.server.url before each screen starts, and Picasso's provider is registered by hand. Online
 * runs fetch the catalogue, icons and sticker lists. storeCatalogueOnline then runs the services
 * those runs started, so the catalogue is written to the database, which later checks read through
 * DbDataSourceNew or use offline after the server stops. The tests cover the PNG result, stored
 * data, ad locks, failed requests and removing the fragment early.
 */
package com.evnonex.global.stickers.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.StickerItemNew;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The sticker picker against a loopback server serving stubs/server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStickerActivityNewTest {

    /**
     * Relative path, so it resolves from the test run's working directory.
     */
    private static final File SERVER_ROOT = new File("stubs/server");
    private HttpServer server;
    private String baseUrl;
    private Application app;
    /** Paths the server answers with an error status. */
    private final Set<String> failing = new HashSet<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 on the loopback address lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(SERVER_ROOT, exchange.getRequestURI().getPath());
            // A path listed in failing answers 404 even when its file exists; the handler reads
            // the set on the server's thread while tests change it between screens.
            byte[] body = file.isFile() && !failing.contains(exchange.getRequestURI().getPath())
                    ? Files.readAllBytes(file.toPath()) : null;
            // Length -1 means no response body, so nothing is written for errors.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Kept because stored images are looked up by their full URL, which includes this port.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("app.server.url", baseUrl);
        app = RuntimeEnvironment.getApplication();
        // Android starts the manifest's providers before the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvivik.neoncrownphotoeditor.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("app.server.url");
    }

    @Test
    public void onlinePickerReturnsStickerOfTappedCategoryAsPng() {
        MainStickerActivityNew activity = Robolectric.buildActivity(MainStickerActivityNew.class).setup().get();
        GridView grid = waitForGrid(activity);
        RecyclerView icons = activity.findViewById(R.id.recyclerViewIcons);
        // Three category icons, and the first category shows three stickers.
        assertEquals(3, icons.getAdapter().getItemCount());
        assertEquals(3, grid.getAdapter().getCount());

        // The grid's adapter is replaced when another category is chosen, so the identity
        // comparison detects the switch.
        ListAdapter firstCategory = grid.getAdapter();
        icons.getChildAt(1).performClick();
        waitFor(() -> grid.getAdapter() != firstCategory);
        // The extra idle lays out the new adapter's children before they are counted and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Choosing a sticker downloads it and finishes the screen, so the wait is on isFinishing.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("stickerImage");
        Bitmap sticker = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The sticker is 96 px wide; its centre carries the sticker's colour and its corner pixel
        // is fully transparent, which shows the PNG kept alpha.
        assertEquals(96, sticker.getWidth());
        assertEquals(Color.rgb(0xFF, 0xAB, 0x00), sticker.getPixel(48, 48));
        assertEquals(0, Color.alpha(sticker.getPixel(1, 1)));
    }

    @Test
    public void catalogueIsStoredInDatabase() throws Exception {
        // Returns only once seven categories and the sticker lists of categories 7 and 5 are
        // stored.
        DbDataSourceNew dataSource = storeCatalogueOnline();

        assertEquals(7, dataSource.getAllCategories().length);
        assertEquals("1_1_1", dataSource.getVersionNameFromInfo());
        assertEquals(1, dataSource.getCategoryLockType(7));
        // Images are stored under their full URL, so the key includes the loopback port.
        assertNotNull(dataSource.getImageByUrl(baseUrl + "meta/icons/2.png"));
        StickerItemNew[] stickers = dataSource.getImagesByCatId(5, 3);
        assertEquals(3, stickers.length);
        // The stored bytes equal the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(SERVER_ROOT, "meta/stickers/5_1.png").toPath()),
                dataSource.getImageByUrl(baseUrl + "meta/stickers/5_1.png"));
    }

    @Test
    public void offlinePickerServesStoredCatalogue() throws Exception {
        storeCatalogueOnline();
        // Stopping the server forces the next screen to build everything from stored rows.
        server.stop(0);

        MainStickerActivityNew activity = Robolectric.buildActivity(MainStickerActivityNew.class).setup().get();
        GridView grid = waitForGrid(activity);
        assertEquals(3, grid.getAdapter().getCount());
        ImageView banner = activity.findViewById(R.id.bannerImageView);
        // The banner is drawn from a stored 300 px wide image.
        assertEquals(300, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Offline, the click finishes at once because the sticker bytes are already stored.
        assertTrue(activity.isFinishing());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("stickerImage");
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(48, 48));
    }

    @Test
    public void fragmentReportsStoredStickerToHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // With no arguments the fragment shows category 5.
        GridView grid = showFragment(host, null);

        grid.performItemClick(grid.getChildAt(2), 2, 2);

        // The host, not a result intent, receives the third sticker, whose centre is this green.
        assertEquals(Color.rgb(0x00, 0xC8, 0x53), host.selected.getPixel(48, 48));
    }

    @Test
    public void fragmentKeepsAdLockedCategoryLocked() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bundle arguments = new Bundle();
        // The "sticker_category" argument selects category 7.
        arguments.putInt("sticker_category", 7);
        GridView grid = showFragment(host, arguments);
        DbDataSourceNew dataSource = new DbDataSourceNew(app);
        // Waits until category 7's stored lock type is 1 so the click meets the lock.
        waitFor(() -> dataSource.getCategoryLockType(7) == 1);

        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // A locked sticker opens an alert dialog and nothing reaches the host.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(host.selected);
    }

    @Test
    public void errorAnswersAreHandledAsFailedRequests() {
        // With nothing stored, a failed catalogue closes the picker.
        failing.add("/meta/master_dev.json");
        // With the catalogue request failing and nothing stored, the activity finishes and shows
        // this toast.
        MainStickerActivityNew closing = Robolectric.buildActivity(MainStickerActivityNew.class).setup().get();
        waitFor(closing::isFinishing);
        assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());
        HostActivity closingHost = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The fragment under the same failure finishes its host activity.
        closingHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainStickerFragmentNew()).commitNow();
        waitFor(closingHost::isFinishing);

        // A failed sticker list shows the hint.
        failing.clear();
        // Only category 5's sticker list fails while the catalogue loads, so each screen shows its
        // hint and leaves no dialog showing.
        failing.add("/meta/5.json");
        MainStickerActivityNew activity = Robolectric.buildActivity(MainStickerActivityNew.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tvStickerHint).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        MainStickerFragmentNew fragment = new MainStickerFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.getView().findViewById(R.id.tvStickerHint).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aStickerOfACategoryNotYetStoredTakesThatCategorysLock() {
        // The stored version is the server's, so the categories are not stored again: each reads lock type 11.
        new DbDataSourceNew(app).insertIntoInfoTable(7, "1", "1_1_1");
        MainStickerActivityNew activity = Robolectric.buildActivity(MainStickerActivityNew.class).setup().get();
        GridView grid = waitForGrid(activity);
        // Both the activity and the fragment return this category's sticker: the activity finishes
        // and the host gets a bitmap.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        waitFor(activity::isFinishing);

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        GridView fragmentGrid = showFragment(host, null);
        fragmentGrid.performItemClick(fragmentGrid.getChildAt(2), 2, 2);
        assertNotNull(host.selected);
    }

    @Test
    public void aNewCatalogueVersionStoresItsAdsWhenNoneWereStored() {
        // An older stored version makes the screen store the server's catalogue, including its one
        // ad row.
        new DbDataSourceNew(app).insertIntoInfoTable(7, "1", "1_1_0");
        waitForGrid(Robolectric.buildActivity(MainStickerActivityNew.class).setup().get());
        DbDataSourceNew dataSource = new DbDataSourceNew(app);
        assertEquals("1_1_1", dataSource.getVersionNameFromInfo());
        assertEquals(1, dataSource.getAdsInAscendingOrder().size());
    }

    @Test
    public void leavingTheFragmentBeforeTheCatalogueArrives() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        MainStickerFragmentNew fragment = new MainStickerFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is removed straight after being added, before its requests can answer.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // About a second of looper turns lets late answers arrive; the test passes if none of them
        // fails and the fragment stays detached.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(fragment.getActivity());
    }

    /** Shows the picker fragment in the host and runs the services it started until its stickers are stored. */
    private GridView showFragment(HostActivity host, Bundle arguments) {
        MainStickerFragmentNew fragment = new MainStickerFragmentNew();
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // Arguments decide the category: none means 5, otherwise the "sticker_category" value.
        int categoryId = arguments == null ? 5 : arguments.getInt("sticker_category");
        DbDataSourceNew dataSource = new DbDataSourceNew(app);
        runStartedServices();
        // Returns only once every sticker the grid shows is stored, so later clicks can use stored
        // bytes.
        waitFor(() -> countOf(dataSource.getImagesByCatId(categoryId, 3)) == grid.getAdapter().getCount());
        assertNotNull(grid.getChildAt(0));
        return grid;
    }

    public static class HostActivity extends FragmentActivity implements MainStickerFragmentNew.StickerSelectedListner {
        /**
         * Set by the fragment's callback; stays null until a sticker is chosen.
         */
        Bitmap selected;

        @Override
        public void onStickerSelected(Bitmap stickerBitmap) {
            selected = stickerBitmap;
        }
    }

    /** Runs the picker online and then the store task and services it started, as Android would. */
    private DbDataSourceNew storeCatalogueOnline() {
        MainStickerActivityNew activity = Robolectric.buildActivity(MainStickerActivityNew.class).setup().get();
        waitForGrid(activity);
        runStartedServices();
        DbDataSourceNew dataSource = new DbDataSourceNew(app);
        // Waits for seven categories, one stored sticker in category 7 and three in category 5.
        waitFor(() -> countOf(dataSource.getAllCategories()) == 7
                && countOf(dataSource.getImagesByCatId(7, 2)) == 1
                && countOf(dataSource.getImagesByCatId(5, 3)) == 3);
        return dataSource;
    }

    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        Intent intent;
        // Drains the queue of service intents that startService recorded; each is built, created
        // and started with flags 0 and start id 1, and services they start are drained in the same
        // loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // The service class is loaded from the intent's component name, hence the
                // unchecked cast.
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private GridView waitForGrid(Activity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // Idling after the adapter appears lays out the grid, so its first child exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(grid.getChildAt(0));
        return grid;
    }

    private static int countOf(Object[] array) {
        // A null array counts as empty.
        return array == null ? 0 : array.length;
    }

    private static void waitFor(BooleanSupplier done) {
        // Fifteen-second limit; each turn runs the main looper and then sleeps 20 ms so background
        // threads and the server can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
