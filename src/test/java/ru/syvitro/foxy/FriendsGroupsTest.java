/*
 * Tests of the Friends and Groups screens in MainActivity. Each test first opens its screen with
 * vk.api.url pointing at port 1 of the local host, checks that the refresh spinner stops on
 * "Cannot load data", then restores the URL and pulls to load the list. It then filters the list
 * through the toolbar SearchView and taps rows to open that friend's or group's audio in
 * rcv_audio, checking the row counts and the activity title.
 */
package ru.syvitro.foxy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.syvitro.foxy.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FriendsGroupsTest extends FoxyBase {

    /**
     * Reads the friend_name view of each attached row; the groups list uses the same row view id.
     */
    private static List<String> names(MainActivity main, int list) {
        ViewGroup rows = main.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.friend_name)).getText().toString());
        }
        return out;
    }

    private static void type(MainActivity main, String q) {
        ((SearchView) main.findViewById(R.id.action_search)).setQuery(q, false);
        idle();
    }

    private static void tap(MainActivity main, int list, int row) {
        ((ViewGroup) main.findViewById(list)).getChildAt(row).performClick();
        idle();
    }

    private static int rows(MainActivity main) {
        // Counts only the audio rows currently attached to rcv_audio.
        return ((ViewGroup) main.findViewById(R.id.rcv_audio)).getChildCount();
    }

    /** A list whose VK request fails stops its refresh spinner and says so; pulled down, it loads. */
    private static void failsThenLoads(MainActivity main, String item) throws Exception {
        // Keeps the URL set by Start.startServer so it can be put back before the pull.
        String api = System.getProperty("vk.api.url");
        System.setProperty("vk.api.url", "http://127.0.0.1:1");
        drawer(main, item);
        // Both Friends and Groups use swiperefresh_friends, which is why this helper serves both
        // screens.
        SwipeRefreshLayout loading = main.findViewById(R.id.swiperefresh_friends);
        waitFor(() -> !loading.isRefreshing());
        assertNotNull(findText(main.getWindow().getDecorView(), "Cannot load data"));
        System.setProperty("vk.api.url", api);
        AudioListsTest.pull(loading);
    }

    @Test
    public void friends() throws Exception {
        MainActivity main = signIn();
        failsThenLoads(main, "Friends");
        List<String> all = Arrays.asList("Anna Smirnova", "Boris Orlov", "Olga Sokolova");
        waitFor(() -> names(main, R.id.friends_list).equals(all));
        type(main, "ann");
        assertEquals(Arrays.asList("Anna Smirnova"), names(main, R.id.friends_list));
        type(main, "");
        assertEquals(all, names(main, R.id.friends_list));

        // The first friend must open two tracks under their name; the third must show a message
        // that their audio is hidden and no rows.
        tap(main, R.id.friends_list, 0);
        waitFor(() -> rows(main) == 2);
        assertEquals("Anna Smirnova", main.getTitle().toString());

        drawer(main, "Friends");
        waitFor(() -> names(main, R.id.friends_list).size() == 3);
        tap(main, R.id.friends_list, 2);
        waitFor(() -> findText(main.getWindow().getDecorView(), "Olga Sokolova has hidden their audio") != null);
        assertEquals(0, rows(main));
    }

    @Test
    public void groups() throws Exception {
        MainActivity main = signIn();
        failsThenLoads(main, "Groups");
        waitFor(() -> names(main, R.id.groups_list).equals(Arrays.asList("Rock Club", "Jazz Lounge")));
        type(main, "jazz");
        assertEquals(Arrays.asList("Jazz Lounge"), names(main, R.id.groups_list));
        ((SearchView) main.findViewById(R.id.action_search)).setQuery("jazz", true);
        idle();
        assertEquals(Arrays.asList("Jazz Lounge"), names(main, R.id.groups_list));
        // Clearing the query first puts Rock Club back at row 0 before the tap.
        type(main, "");
        tap(main, R.id.groups_list, 0);
        waitFor(() -> rows(main) == 3);
        assertEquals("Rock Club", main.getTitle().toString());

        drawer(main, "Groups");
        waitFor(() -> names(main, R.id.groups_list).size() == 2);
        // The second group opens its tracks, checked by title with AudioListsTest.titles.
        tap(main, R.id.groups_list, 1);
        waitFor(() -> AudioListsTest.titles(main).equals(Arrays.asList("Blue Night", "Harbour Jazz")));
        assertEquals("Jazz Lounge", main.getTitle().toString());
    }
}
