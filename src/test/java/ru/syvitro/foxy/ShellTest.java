/*
 * Covers the parts of the app around the track list after sign-in. These are the settings screen
 * (unexcluding a track, permission recheck, the caching switch and clearing the cache), rate,
 * share and search with their logged events, the order in which back acts, stop, restart and
 * destroy, and the power-saver warning. tap climbs from the view showing a text to its nearest
 * ancestor with a click listener, and answer presses a button on the latest dialog. The DB
 * instance and the cache and start helpers come from TrackMenuTest, so the settings test begins
 * with one excluded and one cached track.
 */
package ru.syvitro.foxy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.karumi.dexter.DexterActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.util.SharedPrefsUtils;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.syvitro.foxy.TrackMenuTest.DB;

public class ShellTest extends FoxyBase {

    static final SharedPrefsUtils PREFS = SharedPrefsUtils.getInstance();

    /** A tap on the text lands on its nearest clickable ancestor. */
    static View tap(MainActivity main, String text) {
        View v = findText(main.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
        return v;
    }

    /**
     * Clicks the given button, such as BUTTON_POSITIVE, on the most recent dialog. Returns that
     * dialog so its message can be checked after it has been answered.
     */
    static AlertDialog answer(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        idle();
        return d;
    }

    @Test
    public void settingsUnexcludeRecheckSwitchAndClearCache() throws Exception {
        // Before the app starts, track 101 is excluded and track 102 is cached with a real file,
        // so the settings row reads Excluded tracks (1).
        AudioModel x = new AudioModel();
        x.id = "101";
        x.artist = "Red Foxes";
        x.title = "First Light";
        DB.insertExcluded(x);
        File f = TrackMenuTest.cache("102", "Red Foxes", "Long Road");
        MainActivity main = TrackMenuTest.start();
        drawer(main, "Settings");
        tap(main, "Excluded tracks (1)");
        ((ViewGroup) main.findViewById(R.id.excluded_audio_list)).getChildAt(0).performClick();
        // Tapping the excluded row asks for confirmation with the message title - artist.
        // Confirming removes the exclusion.
        idle();
        assertEquals("First Light - Red Foxes", shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getMessage());
        assertTrue(DB.getExcludedAudios().isEmpty());
        // Going back shows the settings list again with the new count.
        main.onBackPressed();
        idle();
        assertNotNull(findText(main.findViewById(R.id.settings_list), "Excluded tracks (0)"));

        // Without the permission, recheck opens Dexter's permission activity. After the grant, the
        // next recheck stores isCachingAllowed and a third one reports Permissions granted.
        tap(main, "Recheck permissions");
        assertEquals(DexterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap(main, "Recheck permissions");
        assertTrue(PREFS.getBoolean("isCachingAllowed", false));
        tap(main, "Recheck permissions");
        assertEquals("Permissions granted", ShadowToast.getTextOfLatestToast());

        // Reading the pref with a default of true means a false result was really written by the
        // tap.
        View row = tap(main, "Cache music");
        assertFalse(((Switch) row.findViewById(R.id.setting_switch)).isChecked());
        assertFalse(PREFS.getBoolean("isCachingEnabled", true));

        // Confirming the clear dialog empties the cache DB and deletes the file for 102.
        tap(main, "Clear cache");
        assertEquals(main.getString(R.string.cache_deletion_confirmation_text),
                shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getMessage());
        assertTrue(DB.getAllCachedFiles().isEmpty());
        assertFalse(f.exists());
    }

    @Test
    public void rateShareAndSearchAreLogged() throws Exception {
        String link = "https://foxy.example/app";
        // Puts a share link into the stub server's config before sign-in, then waits until the app
        // has stored it.
        server.data.getAsJsonObject("config").addProperty("share_link", link);
        MainActivity main = signIn();
        waitFor(() -> link.equals(PREFS.getString("share_link", null)));
        drawer(main, "Rate the app");
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
        drawer(main, "Share");
        // Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        ((SearchView) main.findViewById(R.id.action_search)).setQuery("sky", true);
        idle();
        StringBuilder logs = new StringBuilder();
        // Logged events are joined with semicolons in the order they happened.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Answers")) logs.append(i.msg).append(';');
        assertEquals("RatingEvent{contentId=rating};ShareEvent{};SearchEvent{query=sky};", logs.toString());
    }

    @Test
    public void backClosesCollapsesPopsThenExitsTwice() throws Exception {
        MainActivity main = signIn();
        View screen = main.getWindow().getDecorView();
        openDrawer(main);
        // Each back press does one thing: it closes the drawer, collapses the panel, then pops
        // Friends back to the track list.
        main.onBackPressed();
        assertNull(findText(screen, "Rate the app"));
        SlidingUpPanelLayout panel = main.findViewById(R.id.slidinglayout);
        panel.setPanelState(EXPANDED);
        main.onBackPressed();
        assertEquals(COLLAPSED, panel.getPanelState());
        drawer(main, "Friends");
        main.onBackPressed();
        idle();
        // One entry remains after Friends is popped, so the track list itself sits on the back
        // stack.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNotNull(main.findViewById(R.id.rcv_audio));
        // At the root the first press only shows a toast, and the second one finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void returnKeepsTheScreenAndDestroyEndsTheAdLoop() throws Exception {
        signIn();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        idle();
        drawer(main, "Friends");
        // Back-stack depth with Friends open, kept to compare after the restart.
        int depth = main.getSupportFragmentManager().getBackStackEntryCount();
        // stopped before the service connected: the activity and the now-playing panel still unbind
        MainActivity early = Robolectric.buildActivity(MainActivity.class).create().start().stop().get();
        // Neither the activity's serviceConnection nor its nowPlayingFragment may still be among
        // the bound connections after stop.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().stream().anyMatch(
                c -> c == ReflectionHelpers.getField(early, "serviceConnection") || c == ReflectionHelpers.getField(early, "nowPlayingFragment")));
        // A full stop and restart cycle must keep the Friends screen and the back-stack depth as
        // they were.
        app.pause().stop().restart().start().resume();
        idle();
        assertNotNull(main.findViewById(R.id.friends_list));
        assertEquals(depth, main.getSupportFragmentManager().getBackStackEntryCount());
        // The ad thread runs while the activity lives and must end within two seconds of destroy.
        Thread adLoop = ReflectionHelpers.getField(main, "adThread");
        assertTrue(adLoop.isAlive());
        app.pause().stop().destroy();
        adLoop.join(2000);
        assertFalse(adLoop.isAlive());
    }

    @Test
    public void powerSaverWarns() throws Exception {
        // Power-save mode is set before sign-in, so the warning dialog is already the latest one
        // once MainActivity has started.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        MainActivity main = signIn();
        assertEquals(main.getString(R.string.power_saver_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
