/*
 * Robolectric tests of MainActivity's audio lists against the local VkServer that FoxyBase starts
 * before each test. Each test signs in through Start, then drives the screen the way a user would:
 * drawer items, the spinner, the search view, row option menus and pull-to-refresh. It then runs
 * the main looper until the rows, toasts or empty-state views match what the server's data should
 * give. Several tests edit server.data between steps to change what the next request returns, or
 * point the app at port 1 of the local host to make requests fail. FriendsGroupsTest reuses the
 * static helpers titles and pull.
 */
package ru.syvitro.foxy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ru.syvitro.foxy.activity.LoginActivity;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.apimanager.AudioDAO;
import ru.syvitro.foxy.apimanager.RequestManager;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.syvitro.foxy.activity.MainActivity.AudioListType.*;

public class AudioListsTest extends FoxyBase {

    /**
     * The My audio titles in the order the list must show them once every page has loaded; myAudio
     * and addAndRemove compare against this exact order.
     */
    static final List<String> MY_AUDIO_TITLES = asList("First Light", "Long Road", "Wide Sky", "Orbit", "Paper Plane", "East Wind", "Goodbye Summer");

    /**
     * Reads the title view of each row currently attached to rcv_audio, so only rows laid out on
     * screen count; if the layout has no such list, the result is empty instead of a
     * NullPointerException.
     */
    static List<String> titles(MainActivity m) {
        ViewGroup list = m.findViewById(R.id.rcv_audio);
        List<String> r = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            r.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return r;
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden.
     */
    static boolean shown(MainActivity m, int id) {
        return m.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens a drawer item, waits until the rows equal the given titles in this order, then checks
     * that the activity title became the item's text.
     */
    static void show(MainActivity m, String item, String... titles) throws Exception {
        drawer(m, item);
        waitFor(() -> titles(m).equals(asList(titles)));
        assertEquals(item, m.getTitle().toString());
    }

    /**
     * Taps the row's options button and fires the popup's listener directly with the chosen item;
     * the visibility check first makes a hidden action fail the test rather than run anyway.
     */
    static void menu(MainActivity m, int row, int action) {
        ((ViewGroup) m.findViewById(R.id.rcv_audio)).getChildAt(row).findViewById(R.id.audio_options).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(p.getMenu().findItem(action).isVisible());
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(action));
    }

    static void pull(MainActivity m) {
        pull(m.findViewById(R.id.swiperefresh));
    }

    static void pull(View v) {
        // Every event gets the same down and event time t, which is enough for a synthetic drag.
        long t = SystemClock.uptimeMillis();
        // A vertical drag at x 50 from y 10 through 100 down to 400, a travel of 390 px, released
        // where it stopped; idle then runs whatever the refresh listener posted.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        idle();
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so checks like "Added to your
        // music".equals(toast()) inside waitFor stay false instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAudio() throws Exception {
        MainActivity m = signIn();
        // the first page does not fill the list: the rest comes without a scroll
        waitFor(() -> titles(m).equals(MY_AUDIO_TITLES));
        // The spinner switches between Music (position 0) and Saved (position 1).
        Spinner s = m.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, s.getVisibility());
        assertNotNull(findText(s, "Music"));
        assertEquals("Saved", s.getItemAtPosition(1));
    }

    @Test
    public void saved() throws Exception {
        DatabaseController db = DatabaseController.getInstance();
        MainActivity m = signIn();
        Spinner s = m.findViewById(R.id.spinner);
        // Choosing Saved before the storage permission is granted is expected to show only the
        // toast.
        s.setSelection(1);
        idle();
        assertEquals("no permission", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asking again after the grant lets the activity, as Dexter's PermissionListener, receive
        // the granted answer.
        Utils.checkPermissions(m);
        // Leaving Saved and choosing it again makes the screen show the Saved list anew, which is
        // empty at first, so no_data shows.
        s.setSelection(0);
        idle();
        s.setSelection(1);
        idle();
        assertTrue(shown(m, R.id.no_data));
        AudioModel a = new AudioModel();
        // A cached track with id 104 titled Orbit is the one entry the Saved list must show.
        a.id = "104";
        a.title = "Orbit";
        db.insertCached(a);
        s.setSelection(0);
        idle();
        // Waits for all seven My audio rows before switching, so the Saved check below is not
        // mixed with My audio rows still loading.
        waitFor(() -> titles(m).size() == 7);
        s.setSelection(1);
        idle();
        assertEquals(asList("Orbit"), titles(m));
        assertFalse(shown(m, R.id.no_data));
        // the cache folder is gone (with the cache DB in it): nothing saved, no crash
        File dir = new File(Constants.CACHE_DIR), away = new File(dir.getPath() + ".away");
        assertTrue(dir.renameTo(away));
        try {
            s.setSelection(0);
            idle();
            s.setSelection(1);
            idle();
            assertTrue(shown(m, R.id.no_data));
        } finally {
            // Renames the folder back even when the assertion fails, because later tests share the
            // singleton DatabaseController and its cache folder.
            assertTrue(away.renameTo(dir));
        }
    }

    @Test
    public void search() throws Exception {
        MainActivity m = signIn();
        SearchView v = m.findViewById(R.id.action_search);
        v.setQuery("sky", true);
        // Open Sky is not in My audio, so this match comes from the search request; the activity
        // title becomes the query.
        waitFor(() -> titles(m).equals(asList("Wide Sky", "Open Sky")));
        assertEquals("sky", m.getTitle().toString());
        v.setQuery("zzz", true);
        // A query with no matches shows no_data, and the title still follows the query.
        waitFor(() -> shown(m, R.id.no_data));
        assertEquals("zzz", m.getTitle().toString());
    }

    @Test
    public void playlists() throws Exception {
        // Keeps the sample playlists so they can be put back after the empty case is checked.
        JsonArray all = server.data.getAsJsonArray("playlists");
        server.data.add("playlists", new JsonArray());
        MainActivity m = signIn();
        drawer(m, "Playlists");
        waitFor(() -> findText(m.getWindow().getDecorView(), "No playlists found") != null);
        server.data.add("playlists", all);
        // Switching to My audio and back makes the Playlists screen ask the server again and pick
        // up the restored array.
        drawer(m, "My audio");
        drawer(m, "Playlists");
        ViewGroup list = m.findViewById(R.id.playlists_list);
        waitFor(() -> list.getChildCount() == 2);
        assertNotNull(findText(list, "Road trip"));
        assertNotNull(findText(list, "Evening jazz"));
        assertEquals("Playlists", m.getTitle().toString());
        list.getChildAt(0).performClick();
        // Tapping the first playlist shows its tracks in rcv_audio, titled with the playlist's
        // name.
        waitFor(() -> titles(m).equals(asList("Long Road", "Wings", "Forester")));
        assertEquals("Road trip", m.getTitle().toString());
        drawer(m, "Playlists");
        ViewGroup again = m.findViewById(R.id.playlists_list);
        waitFor(() -> again.getChildCount() == 2);
        again.getChildAt(1).performClick();
        waitFor(() -> titles(m).equals(asList("Blue Night", "Harbour Jazz")));
        assertEquals("Evening jazz", m.getTitle().toString());

        drawer(m, "Playlists");
        // Emptying the data and pulling on the playlists refresh layout must clear the rows; after
        // the server stops, the same pull must show the load error.
        server.data.add("playlists", new JsonArray());
        pull(m.findViewById(R.id.swiperefresh_playlists));
        waitFor(() -> findText(m.getWindow().getDecorView(), "No playlists found") != null);
        assertEquals(0, ((ViewGroup) m.findViewById(R.id.playlists_list)).getChildCount());
        server.stop();
        pull(m.findViewById(R.id.swiperefresh_playlists));
        waitFor(() -> findText(m.getWindow().getDecorView(), "Cannot load data") != null);
    }

    @Test
    public void recommendations() throws Exception {
        MainActivity m = signIn();
        ((ViewGroup) m.findViewById(R.id.rcv_audio)).getChildAt(2).performClick();
        waitFor(() -> server.data.getAsJsonObject("lists").getAsJsonArray("RECENT").size() > 0);
        show(m, "Special for you", "Morning", "Bridges", "Wings");
        show(m, "New music", "Snow", "River");
        show(m, "Popular", "Taiga", "Deep Water", "Wide Sky");
        show(m, "Recently played", "Wide Sky");
    }

    @Test
    public void moreAndRefresh() throws Exception {
        MainActivity m = signIn();
        RecyclerView list = m.findViewById(R.id.rcv_audio);
        waitFor(() -> titles(m).size() == 7);
        // After all seven rows, the hasMore preference is expected to read "0", so scrolling to
        // the last row must not start a refresh.
        assertEquals("0", SharedPrefsUtils.getInstance().getString("hasMore", null));
        list.scrollToPosition(6);
        idle();
        assertFalse(((SwipeRefreshLayout) m.findViewById(R.id.swiperefresh)).isRefreshing());
        // Removes the first track of list 1001 on the server; the pull below must then put Long
        // Road, the former second title, first.
        server.data.getAsJsonObject("lists").getAsJsonArray("1001").remove(0);
        // The list is scrolled back to the top before the pull.
        list.scrollTo(0, 0);
        pull(m);
        waitFor(() -> titles(m).get(0).equals("Long Road"));
        // Writes an unreachable server_url and re-inits RequestManager; the pull after it must
        // fail, leaving no_data shown and the refresh spinner stopped.
        SharedPrefsUtils.getInstance().writeString("server_url", "http://127.0.0.1:1");
        RequestManager.getInstance().init();
        pull(m);
        waitFor(() -> shown(m, R.id.no_data));
        assertFalse(((SwipeRefreshLayout) m.findViewById(R.id.swiperefresh)).isRefreshing());
    }

    @Test
    public void addAndRemove() throws Exception {
        MainActivity m = signIn();
        show(m, "Popular", "Taiga", "Deep Water", "Wide Sky");
        // Popular row 1 is Deep Water; a first add must report success and a second add of the
        // same track must report failure.
        menu(m, 1, R.id.action_add_to_my_music);
        waitFor(() -> "Added to your music".equals(toast()));
        menu(m, 1, R.id.action_add_to_my_music);
        waitFor(() -> "Unable to add to your music".equals(toast()));
        drawer(m, "My audio");
        pull(m);
        // After a pull, the added track is expected first in My audio; removing it must bring back
        // exactly the original seven titles.
        waitFor(() -> titles(m).get(0).equals("Deep Water"));
        menu(m, 0, R.id.action_remove_from_my_music);
        waitFor(() -> titles(m).equals(MY_AUDIO_TITLES));
    }

    @Test
    public void forcedUpdate() throws Exception {
        JsonObject c = server.data.getAsJsonObject("config");
        // The config is edited before sign-in, so the values arrive with the first config the app
        // loads.
        c.addProperty("current_version_v3", 31);
        c.addProperty("share_link", "https://foxy.test/app");
        signIn();
        waitFor(() -> SharedPrefsUtils.getInstance().getInt("current_version_v3", 0) == 31);
        // A second MainActivity, opened after the value reached the preferences, must show the
        // update dialog at once, with no rows loaded.
        MainActivity m = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("A new version"));
        assertTrue(titles(m).isEmpty());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button must open share_link through ACTION_VIEW and leave the activity
        // open; the negative button must finish it.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://foxy.test/app", i.getDataString());
        assertFalse(m.isFinishing());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
    }

    @Test
    public void sessionExpiry() throws Exception {
        MainActivity m = signIn();
        WebView w = m.findViewById(R.id.update_web_view);
        server.data.addProperty("token", "new");
        drawer(m, "Popular");
        waitFor(() -> "https://vk.com".equals(shadowOf(w).getLastLoadedUrl()));
        assertTrue(titles(m).isEmpty());
        server.data.addProperty("token", "vk-token-1001");
        // Calling onPageFinished directly plays the page finishing; with the token set back, the
        // Popular list must load its three rows.
        shadowOf(w).getWebViewClient().onPageFinished(w, "https://vk.com");
        waitFor(() -> titles(m).size() == 3);

        server.data.addProperty("token", "new");
        w.loadUrl("about:blank");
        pull(m);
        waitFor(() -> "https://vk.com".equals(shadowOf(w).getLastLoadedUrl()));
        // Logging out of the VK SDK before the page finishes must give the Session expired toast
        // and start LoginActivity.
        VKSdk.logout();
        shadowOf(w).getWebViewClient().onPageFinished(w, "https://vk.com");
        assertEquals("Session expired", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noConnection() throws Exception {
        MainActivity m = signIn();
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes Utils.checkInternetConnection return false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        drawer(m, "Popular");
        // The error view is checked right after the drawer click, with no wait.
        assertTrue(shown(m, R.id.cannot_load_data));
        assertFalse(shown(m, R.id.rcv_audio));
    }

    @Test
    public void daoAnswers() throws Exception {
        signIn();
        List<String> calls = new ArrayList<>();
        AudioDAO dao = new AudioDAO(RuntimeEnvironment.getApplication());
        // The proxy records each listener call as the method name followed by its first argument,
        // if any; a boolean false argument becomes "onErrorfalse".
        dao.registerAudioActionListener((AudioDAO.AudioActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AudioDAO.AudioActionListener.class}, (p, meth, a) -> calls.add(meth.getName() + (a == null ? "" : a[0]))));
        // Friend 2003 is expected to give onPermissionDenied, and My audio from the unreachable
        // URL to give onError with false.
        SharedPrefsUtils.getInstance().writeString("friend_id", "2003");
        dao.getAudioList(null, null, null, "0", FRIENDS_MUSIC);
        waitFor(() -> calls.size() == 1);
        SharedPrefsUtils.getInstance().writeString("server_url", "http://127.0.0.1:1");
        RequestManager.getInstance().init();
        dao.getAudioList(null, null, null, "0", MY_AUDIO);
        waitFor(() -> calls.size() == 2);
        assertEquals(asList("onPermissionDenied", "onErrorfalse"), calls);
    }
}
