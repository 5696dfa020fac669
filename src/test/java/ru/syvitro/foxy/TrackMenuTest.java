/*
 * Tests the per-track popup menu on the signed-in track list: removing a track from the cache and
 * downloading it. The static helpers are shared with ShellTest. cache writes a 3-byte file and a
 * cache DB row for a track, start waits until the default list shows seven rows, and menu opens a
 * row's options popup and fires one item through the shadow's click listener. Cached tracks are
 * copied into the public Music folder, while tracks that are not cached go to DownloadManager.
 */
package ru.syvitro.foxy;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.Utils;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TrackMenuTest extends FoxyBase {

    /**
     * Shared controller instance, so rows written here are the same ones the app reads.
     */
    static final DatabaseController DB = DatabaseController.getInstance();

    /** A track cached as CacheUtil leaves it: its file in the cache folder and its row in the cache DB. */
    static File cache(String id, String artist, String title) throws Exception {
        AudioModel a = new AudioModel();
        a.id = id;
        a.artist = artist;
        a.title = title;
        // The cache file is named by the track id alone inside CACHE_DIR.
        File f = new File(Constants.CACHE_DIR + id);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        DB.insertCached(a);
        return f;
    }

    static MainActivity start() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> rows(main).getChildCount() == 7);
        return main;
    }

    static ViewGroup rows(MainActivity main) {
        return main.findViewById(R.id.rcv_audio);
    }

    static void menu(MainActivity main, int row, int id) {
        // The item must be visible before the click listener is called directly, so a hidden
        // option fails the test instead of being fired anyway.
        rows(main).getChildAt(row).findViewById(R.id.audio_options).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = p.getMenu().findItem(id);
        assertTrue(item.isVisible());
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /**
     * Joins ids with single spaces. For example, tracks 101 and 102 give "101 102", and an empty
     * list gives "".
     */
    static String ids(ArrayList<AudioModel> list) {
        StringBuilder s = new StringBuilder();
        for (AudioModel a : list) s.append(a.id).append(' ');
        return s.toString().trim();
    }

    @Test
    public void removeFromCacheExcludesAndAsksOnce() throws Exception {
        File f = cache("101", "Red Foxes", "First Light");
        cache("102", "Red Foxes", "Long Road");
        MainActivity main = start();
        // Removing 101 deletes its file and cache row and adds it to the excluded list, then shows
        // an explaining dialog.
        menu(main, 0, R.id.action_remove_from_cache);
        assertFalse(f.exists());
        assertEquals("102", ids(DB.getAllCachedFiles()));
        assertEquals("101", ids(DB.getExcludedAudios()));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ((CheckBox) d.findViewById(R.id.do_not_show_checkbox)).setChecked(true);
        // Ticking the checkbox before OK must suppress the dialog next time. The reset clears the
        // shadow's latest dialog, so the null below proves that no new dialog appeared.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.reset();
        menu(main, 1, R.id.action_remove_from_cache);
        assertEquals("", ids(DB.getAllCachedFiles()));
        assertEquals("101 102", ids(DB.getExcludedAudios()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadCopiesCachedOrHandsUrlToDownloadManager() throws Exception {
        cache("101", "Red Foxes", "First Light");
        MainActivity main = start();
        // Without the storage permission the download only shows a toast and logs no interstitial
        // ad.
        menu(main, 0, R.id.action_download);
        assertEquals("Please allow the storage permission", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Utils.checkPermissions(main);
        menu(main, 0, R.id.action_download);
        // The cached track is copied into the public Music folder as artist - title.mp3.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                "Red Foxes - First Light.mp3");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(f.toPath()));
        assertNotNull(findText(main.getWindow().getDecorView(), "Download complete"));
        // Open hands the file to a viewer through a content URI under the app's provider
        // authority, with the file path at the end of the URI.
        click(main, "Open");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        Uri uri = open.getData();
        assertEquals("content://ru.syvitro.foxy.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith(f.getAbsolutePath()));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Track 102 is not cached, so its server URL is queued with DownloadManager under the same
        // naming in the Music folder, and a second ad log entry follows.
        menu(main, 1, R.id.action_download);
        DownloadManager dm = main.getSystemService(DownloadManager.class);
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals(Uri.parse("http://127.0.0.1:" + server.getPort() + "/audio/file/102.wav"), r.getUri());
        assertEquals(new File(f.getParentFile(), "Red Foxes - Long Road.mp3").getPath(), r.getDestination().getPath());
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
