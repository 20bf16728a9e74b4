/*
 * Exercises the decoration store end to end: the home screen's recommendation panel, the pack
 * detail screen with its download and its "use" path into the decoration editor, the debug menu's
 * preview of installed packs, and MaterialStoreHelper.install. HTTP requests go through the
 * http.proxyHost and http.proxyPort system properties to a local DataFileServer that serves files
 * under stubs/server-data. setUp also clears cached recommendations and installed packs, so each
 * test starts empty. Background work is awaited with waitFor, which alternates sleeps with
 * main-looper time and then asserts the condition.
 */
package com.zalratec.popcollage.materialstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.TestActivity;
import com.zalratec.popcollage.decoration.DecorationEditorActivity;
import com.zalratec.popcollage.decoration.DecorationEditorTest;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.view.StartPageScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.DataFileServer;

/**
 * The home store panel, the pack detail screen and its download, and the debug preview of the
 * installed packs, against the store server's stand-in reached through the HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialStoreTest {
    private DataFileServer server;
    private StartActivity home;

    @Before
    public void setUp() throws Exception {
        server = new DataFileServer(new File("stubs/server-data"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        AppPrefs.setDecorationRecommandData("");
        // Installed packs are removed, so loadIds shows only what this test installs.
        DecorationEditorTest.clearPacks();
    }

    @After
    public void tearDown() {
        // The proxy properties are cleared so they do not outlive this class's tests.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of a 20 ms sleep plus 100 ms of looper time. The final assert makes a
        // timeout fail the test rather than pass silently.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            DecorationEditorTest.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private ImageView banner(int n) {
        // n of 1 selects the first banner; any other value selects the second.
        return (ImageView) home.findViewById(n == 1 ? R.id.iv_decoration1 : R.id.iv_decoration2);
    }

    /** The home screen, once its panel shows the banners. */
    private void startHome() throws InterruptedException {
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A banner's tag is its ProductInformation, so a non-null tag means the recommendations
        // have arrived.
        waitFor(() -> banner(1).getTag() != null);
    }

    /** A tap on the first banner, and the detail screen it opens. */
    private MaterialDetailActivity openDetail() {
        // Intents started earlier are dropped, so the next started activity is the one from this
        // banner.
        shadowOf(home).clearNextStartedActivities();
        banner(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(MaterialDetailActivity.class, detail).setup().get();
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void panelShowsRecommendationsTracksRowExposureAndOpensDetail() throws Exception {
        startHome();
        assertEquals(101, ((ProductInformation) banner(1).getTag()).mProductId);
        assertEquals(102, ((ProductInformation) banner(2).getTag()).mProductId);
        // Banner images arrive after the tags, so their drawables are awaited separately.
        waitFor(() -> banner(1).getDrawable() != null && banner(2).getDrawable() != null);
        ViewGroup row = (ViewGroup) home.findViewById(R.id.grid_decoration_container);
        assertTrue(row.isShown());
        int n = row.getChildCount();
        // The row's last card is the "Dots" pack, product 103, which is clicked below.
        assertEquals("Dots", textOf(row.getChildAt(n - 1), R.id.grid_decoration_tittle));
        // The fetched recommendations are cached in AppPrefs, and that cache names 103.zip.
        assertTrue(AppPrefs.getDecorationRecommandData().contains("103.zip"));

        // Scrolled into sight, the row reports its products' exposure.
        StartPageScrollView page = (StartPageScrollView) home.findViewById(R.id.scroll_view);
        View rowScroll = home.findViewById(R.id.horizontal_scroll_view_two);
        // The log is emptied so that only the exposure report from this scroll is checked.
        ShadowLog.clear();
        // The page scrolls down to the row, and the row scrolls so its last three cards come into
        // sight.
        page.scrollTo(0, rowScroll.getTop());
        rowScroll.scrollTo(row.getChildAt(n - 3).getLeft(), 0);
        DecorationEditorTest.idle(100);
        assertTrue(ShadowLog.getLogsForTag("StatsClient").toString().contains("{\"sdrc\":\"s1\"}"));

        row.getChildAt(n - 1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card hands its product to the detail screen as the production extra.
        assertEquals(103, ((ProductInformation) detail.getSerializableExtra("production")).mProductId);
    }

    @Test
    public void detailDownloadsPackWhichTheEditorToolbarThenOpens() throws Exception {
        startHome();
        MaterialDetailActivity detail = openDetail();
        assertEquals("Shapes", textOf(detail.getWindow().getDecorView(), R.id.material_detail_name));
        detail.findViewById(R.id.material_detail_action).performClick();
        // The download is a task keyed by the product id as a string; it is gone from the manager
        // once the download ends, whether it succeeded or failed.
        waitFor(() -> MaterialTaskManager.getInstance().getTask("101") == null);
        assertEquals(detail.getString(R.string.material_download_done), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.material_detail_use), textOf(detail.getWindow().getDecorView(), R.id.material_detail_action));
        assertTrue(MaterialTaskManager.getInstance().loadIds().contains(101));

        // "Use": the picker, then the editor open on the new pack (two stickers; the default has three).
        DecorationEditorTest.putPhoto();
        // After the install the same button reads "use" and leads through the picker to the
        // editor.
        detail.findViewById(R.id.material_detail_action).performClick();
        DecorationEditorActivity editor = DecorationEditorTest.pickPhoto(detail);
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.decoration_sticker_list)).getChildCount());
        // The new pack adds a second tab beside the default pack.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.decoration_pack_tabs)).getChildCount());
    }

    @Test
    public void offlinePanelKeepsCachedRecommendationsAndDownloadReportsFailure() throws Exception {
        // Cached recommendations name pack 101 with a download URL that can no longer be reached
        // once the server stops.
        String cached = "[{\"id\":101,\"name\":\"Shapes\",\"recommend_type\":0,"
                + "\"download_url\":\"http://api.stickers.example/packs/101.zip\"}]";
        AppPrefs.setDecorationRecommandData(cached);
        // The server is stopped before the home screen starts, so the panel's fetch fails.
        server.stop();
        startHome();
        DecorationEditorTest.idle(1000);
        // A failed fetch leaves the cache as it was, and the banner is still built from it.
        assertEquals(cached, AppPrefs.getDecorationRecommandData());
        assertEquals(View.VISIBLE, banner(1).getVisibility());

        MaterialDetailActivity detail = openDetail();
        detail.findViewById(R.id.material_detail_action).performClick();
        waitFor(() -> MaterialTaskManager.getInstance().getTask("101") == null);
        assertEquals(detail.getString(R.string.material_download_failed), ShadowToast.getTextOfLatestToast());
        // On failure the button reads "download" again and the progress bar is hidden.
        assertEquals(detail.getString(R.string.material_detail_download), textOf(detail.getWindow().getDecorView(), R.id.material_detail_action));
        assertFalse(detail.findViewById(R.id.material_detail_progress).isShown());
        assertFalse(MaterialTaskManager.getInstance().loadIds().contains(101));
    }

    @Test
    public void debugMenuRowPreviewsInstalledPacks() {
        MaterialStoreHelper.init();
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getCount(); i++) {
            // The row is matched by its exact label; the loop does not break, so every row with
            // that label is clicked.
            if ("云端下发贴纸".equals(rows.getItemAtPosition(i).toString())) {
                rows.performItemClick(null, i, i);
            }
        }
        Intent preview = shadowOf(menu).getNextStartedActivity();
        StickerPackCloudPreviewActivity screen = Robolectric.buildActivity(StickerPackCloudPreviewActivity.class, preview).setup().get();
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.sticker_preview_container);
        assertEquals("0", ((TextView) container.getChildAt(0)).getText().toString());
        ViewGroup stickers = (ViewGroup) ((ViewGroup) container.getChildAt(1)).getChildAt(0);
        // The installed pack's first child holds one image per sticker, 3 for the default pack.
        assertEquals(3, stickers.getChildCount());
        assertNotNull(((ImageView) stickers.getChildAt(0)).getDrawable());
    }

    private static File zipOf(File dir, String... names) throws IOException {
        // Every call writes dir/pack.zip, replacing the previous archive; each entry's content is
        // its own name.
        File zip = new File(dir, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        return zip;
    }

    @Test
    public void installUnzipsInsideItsFolderReplacesOlderCopyAndListsIntegerFoldersNewestFirst() throws Exception {
        File dir = new File(DecorationFiles.decorationDir);
        dir.mkdirs();
        // A plain file where the packs folder belongs lists no pack.
        File unzip = new File(DecorationPaths.getUnzipDir());
        // A plain file at the unzip path yields an empty id list rather than an error.
        assertTrue(unzip.createNewFile());
        assertTrue(MaterialTaskManager.getInstance().loadIds().isEmpty());
        // Deleting it lets install create the real folder.
        unzip.delete();
        MaterialStoreHelper.install(zipOf(dir, "a.png", "sub/b.png").getPath(), 7);
        // Installing id 7 again replaces its folder: c.png is present and the older a.png is gone.
        MaterialStoreHelper.install(zipOf(dir, "c.png").getPath(), 7);
        File pack = new File(DecorationPaths.getUnzipDir() + 7);
        assertTrue(new File(pack, "c.png").isFile());
        assertFalse(new File(pack, "a.png").exists());
        // An entry that would land outside the pack's folder stops the install.
        try {
            MaterialStoreHelper.install(zipOf(dir, "../../evil.png").getPath(), 8);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(new File(DecorationFiles.decorationDir, "evil.png").exists());
        // A folder whose name is not an integer, with an old modification time, is left out of
        // loadIds.
        new File(DecorationPaths.getUnzipDir() + "notes").mkdirs();
        new File(DecorationPaths.getUnzipDir() + "notes").setLastModified(0);
        MaterialStoreHelper.install(zipOf(dir, "d.png").getPath(), 9);
        // Folder 7 gets a modification time of 1000 ms, older than folder 9's. Ordered newest
        // first by modification time, the ids come out as 9, then 7.
        new File(DecorationPaths.getUnzipDir() + 7).setLastModified(1000);
        assertEquals(java.util.Arrays.asList(9, 7), MaterialTaskManager.getInstance().loadIds());
    }
}
