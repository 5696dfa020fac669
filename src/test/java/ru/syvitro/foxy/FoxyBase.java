/*
 * Base class that sets up each test and supplies the helpers every test class here uses. Before
 * each test it empties the singleton DatabaseController's cache and excluded tracks, starts a new
 * VkServer through Start.startServer and sets the media player's answer; after each test it stops
 * that server. signIn and waitFor pass through to Start, idle runs the main looper once, and
 * findText, drawer and click find and press views by their visible text.
 */
package ru.syvitro.foxy;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.server.VkServer;

import static org.robolectric.Shadows.shadowOf;

/** Each test starts on a fresh stand-in server; the media "device" knows every source as a 60 s track. */
@RunWith(RobolectricTestRunner.class)
public abstract class FoxyBase {

    /**
     * Set before each test; tests edit server.data to change what the next request returns.
     */
    protected VkServer server;

    /** DatabaseController is a singleton kept across tests: each starts with no cached or excluded tracks. */
    @Before
    public void startServer() throws Exception {
        DatabaseController db = DatabaseController.getInstance();
        db.clearCacheDB();
        for (AudioModel audio : db.getExcludedAudios()) {
            db.deleteExcludedAudio(audio);
        }
        server = Start.startServer();
        // Each source reports a 60000 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MainActivity signIn() throws Exception {
        return Start.signIn();
    }

    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        Start.waitFor(condition);
    }

    protected static void idle() {
        // Runs only the tasks already queued on the main looper; work still running on background
        // threads needs waitFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with exactly this text, or null. */
    protected static TextView findText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree; on-screen position is not checked,
        // so a visible view scrolled out of the window still matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text still matches its plain string;
        // the search is depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer with the toolbar's navigation button. */
    protected static void openDrawer(MainActivity main) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // Only direct children of the toolbar are checked, and every ImageButton among them is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    protected static void drawer(MainActivity main, String item) {
        openDrawer(main);
        click(main, item);
    }

    protected static void click(MainActivity main, String text) {
        // If no shown view carries the text, findText returns null and this line throws a
        // NullPointerException, which fails the test.
        findText(main.getWindow().getDecorView(), text).performClick();
        idle();
    }
}
