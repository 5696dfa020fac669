/*
 * Drives a signed-in MainActivity under Robolectric to check playback from end to end. It covers
 * tapping list rows, the now-playing panel's labels and layout, the notification,
 * play/pause/next/previous/seek, repeat and shuffle, locked and failing tracks, and CacheUtil
 * caching of played tracks. Tests that touch the UI call start first, so main and service are set
 * before any helper reads them. Time moves only when the paused main looper is idled, so run is
 * what advances playback positions and track ends. plays polls that clock in 10 ms steps until the
 * panel agrees with the service.
 */
package ru.syvitro.foxy;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.service.MusicService;
import ru.syvitro.foxy.util.CacheUtil;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.syvitro.foxy.service.MusicService.PlaybackState.*;

public class PlaybackTest extends FoxyBase {

    /**
     * Set by start. The view helpers below read through it, so they need start to have run.
     */
    private MainActivity main;
    /**
     * Set by the service connection callback, which runs only after start idles the looper.
     */
    private MusicService service;

    /**
     * Binds only to get the service instance from its binder. The disconnect callback stays empty
     * because no test unbinds. The final idle lets onServiceConnected run before any test reads
     * service.
     */
    private void start() throws Exception {
        main = signIn();
        main.bindService(new Intent(main, MusicService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) {
                service = ((MusicService.MusicServiceBinder) b).getService();
            }

            public void onServiceDisconnected(ComponentName n) {
            }
        }, 0);
        idle();
    }

    /**
     * Runs every main-looper task scheduled within the next millis of fake time. For example,
     * run(3500) after playback starts moves the position label to 00:03.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks up the label inside the sliding panel's content view only, so a view elsewhere in the
     * activity with the same id cannot be matched instead.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(R.id.content_slidingpanel).findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so that work the click posted has finished before the caller asserts.
     */
    private void press(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * The index counts laid-out children, not adapter positions, so it matches item numbers only
     * while the list starts at its first item.
     */
    private void tap(int row) {
        ((ViewGroup) main.findViewById(R.id.rcv_audio)).getChildAt(row).performClick();
        idle();
    }

    /** Waits until the panel shows this title playing. */
    private void plays(String title) throws Exception {
        // Each poll advances the clock by 10 ms, letting preparation and state changes queued on
        // the looper progress between checks. Both the service state and the panel title must
        // match before the wait ends.
        waitFor(() -> {
            run(10);
            return service.getPlaybackState() == PLAYING && title.equals(text(R.id.title));
        });
    }

    /**
     * Reads the service's private player field through reflection on every call instead of keeping
     * it, so whatever player the service holds at that moment is the one checked.
     */
    private MediaPlayer player() {
        return ReflectionHelpers.getField(service, "player");
    }

    /**
     * Opens a drawer section by its label and treats that section as loaded once the list has
     * exactly rows children.
     */
    private void list(String item, int rows) throws Exception {
        drawer(main, item);
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.rcv_audio)).getChildCount() == rows);
    }

    /**
     * Builds the streaming URL the player is expected to receive, from the server URL stored in
     * shared preferences. For example, id 101 gives <server>/audio/file/101.wav.
     */
    private static String url(String id) {
        return SharedPrefsUtils.getInstance().getString(Constants.SERVER_URL_KEY, null) + "/audio/file/" + id + ".wav";
    }

    @Test
    public void tappedTrackPlaysWithPanelNotificationAndControls() throws Exception {
        start();
        tap(0);
        plays("First Light");
        assertTrue(player().isPlaying());
        // The shadow player must have been given the server URL for track 101.
        assertEquals(DataSource.toDataSource(url("101")), shadowOf(player()).getDataSource());
        // After 3.5 s of fake time the position label shows 00:03 and the remaining label shows
        // -01:27; together they add up to 1:30.
        run(3500);
        assertEquals("Red Foxes", text(R.id.artist));
        assertEquals("00:03", text(R.id.playback_position_label));
        assertEquals("-01:27", text(R.id.playback_remaining_label));
        // The ad must have real height, sit directly under the header and above the controls, and
        // make the collapsed panel taller by its own height over bottom_sheet_height.
        View ad = main.findViewById(R.id.adView);
        assertTrue(ad.getHeight() > 0);
        assertEquals(main.findViewById(R.id.now_playing_header).getBottom(), ad.getTop());
        assertTrue(main.findViewById(R.id.now_playing_controls).getTop() > ad.getBottom());
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_height) + ad.getHeight(),
                ((SlidingUpPanelLayout) main.findViewById(R.id.slidinglayout)).getPanelHeight());
        // Reads back the notification posted under id 1337; its title must follow the current
        // track.
        Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1337);
        assertEquals("First Light", n.extras.getString(Notification.EXTRA_TITLE));

        // Each press of play_pause toggles both the service state and the underlying player.
        press(R.id.play_pause);
        assertEquals(PAUSED, service.getPlaybackState());
        assertFalse(player().isPlaying());
        press(R.id.play_pause);
        assertTrue(player().isPlaying());
        // Next and previous move through the list in order: Long Road follows First Light, and
        // previous returns to it.
        press(R.id.next);
        plays("Long Road");
        press(R.id.previous);
        plays("First Light");

        // setProgress alone does not seek. The start and stop tracking calls are what the panel
        // reacts to, so the test calls them by hand. Progress 30 ends at 30000 ms and the label
        // 00:30, so the bar counts seconds.
        SeekBar bar = main.findViewById(R.id.playback_position);
        bar.setProgress(30);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        l.onStopTrackingTouch(bar);
        idle();
        assertEquals(30000, player().getCurrentPosition());
        assertEquals("00:30", text(R.id.playback_position_label));
    }

    @Test
    public void lockedTrackSkipsToNextAndErrorShowsSnackbar() throws Exception {
        start();
        // The Popular list has three rows. Its first track is locked, so tapping it shows a toast
        // naming the track, and playback moves on to Deep Water.
        list("Popular", 3);
        tap(0);
        assertEquals("Taiga is locked by its owner", ShadowToast.getTextOfLatestToast());
        plays("Deep Water");

        // The exception registered for track 103's data source makes the shadow player throw when
        // that source is set. Tapping the third row must therefore end in the error snackbar and
        // the STOPPED state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url("103")), new IOException());
        tap(2);
        waitFor(() -> findText(main.getWindow().getDecorView(), "Error playing track") != null);
        assertEquals(STOPPED, service.getPlaybackState());
    }

    @Test
    public void playedTrackIsCachedAndThenPlaysFromItsFile() throws Exception {
        start();
        // Caching depends on the storage permission. The grant followed by checkPermissions lets
        // the app see it before the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Utils.checkPermissions(main);
        idle();
        tap(0);
        plays("First Light");
        // Caching runs in the background, so the test waits for the DB row. It then compares the
        // cached file byte for byte with a fresh download of the same URL.
        waitFor(() -> !DatabaseController.getInstance().getAllCachedFiles().isEmpty());
        assertEquals("101", DatabaseController.getInstance().getAllCachedFiles().get(0).id);
        byte[] bytes;
        try (InputStream in = new URL(url("101")).openStream()) {
            bytes = in.readAllBytes();
        }
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(Constants.CACHE_DIR + "101")));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.cache_progress)).getProgress());

        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        // Spinner position 1 narrows the list to a single row. Playing that row again must use the
        // cached file path as the data source, not the URL.
        idle();
        ViewGroup rows = main.findViewById(R.id.rcv_audio);
        assertEquals(1, rows.getChildCount());
        tap(0);
        plays("First Light");
        assertEquals(DataSource.toDataSource(Constants.CACHE_DIR + "101"), shadowOf(player()).getDataSource());
    }

    /**
     * Starts CacheUtil on an AudioModel holding only an id and a url, with a listener that ignores
     * all callbacks. Returns the running task so the caller can cancel it or poll its status.
     */
    private static CacheUtil caching(String id, String url) {
        AudioModel audio = new AudioModel();
        audio.id = id;
        audio.url = url;
        CacheUtil task = new CacheUtil(RuntimeEnvironment.getApplication());
        task.registerListener(new CacheUtil.CacheUtilListener() {
            public void onCacheProgressChange(int percentage) {
            }

            public void setFileSize(int fileSize) {
            }

            public void onCachingComplete() {
            }
        });
        return (CacheUtil) task.execute(audio);
    }

    @Test
    public void cancelledCachingFreesTheCpuAndBrokenOneSaysSoAndLeavesNoFile() throws Exception {
        CacheUtil cancelled = caching("101", url("101"));
        // A cancelled task must still reach FINISHED and release the wake lock that the shadow
        // PowerManager recorded last.
        cancelled.cancel(true);
        waitFor(() -> cancelled.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A one-shot loopback server with backlog 1 on a free port. It reads the request, sends a
        // chunked 200 with one 3-byte chunk, then closes without the closing zero-size chunk, so
        // the download breaks mid-body.
        try (ServerSocket drops = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = drops.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            CacheUtil broken = caching("900", "http://127.0.0.1:" + drops.getLocalPort() + "/audio/file/900.wav");
            waitFor(() -> broken.getStatus() == AsyncTask.Status.FINISHED);
        }
        // A broken download must show the failure toast and leave no partial file under id 900.
        assertEquals("Unable to cache the track", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Constants.CACHE_DIR + "900").exists());
    }

    @Test
    public void queueEndsRepeatsShufflesAndSkipsLocked() throws Exception {
        start();
        // This list starts with Morning, then Wings. The 61 s run lets Wings end, and with repeat
        // off the queue stops instead of wrapping around.
        list("Special for you", 3);
        tap(0);
        plays("Morning");
        press(R.id.next);
        plays("Wings");
        run(61000);
        assertEquals(STOPPED, service.getPlaybackState());

        // Pressing play_pause while stopped starts the same track again.
        press(R.id.play_pause);
        plays("Wings");
        // With repeat on, Wings restarts when it ends, so after another 61 s it is still playing
        // and within 5 s of its start.
        press(R.id.repeat);
        run(61000);
        assertEquals(PLAYING, service.getPlaybackState());
        assertEquals("Wings", text(R.id.title));
        assertTrue(player().getCurrentPosition() < 5000);

        // With repeat off again and shuffle on, next from Wings must reach Morning within the wait
        // in plays.
        press(R.id.repeat);
        press(R.id.shuffle);
        press(R.id.next);
        plays("Morning");
    }
}
