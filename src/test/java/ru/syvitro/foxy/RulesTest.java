/*
 * Plain Robolectric tests, without the sign-in base class, of smaller app rules. They cover
 * cleaning download filenames, file copy, paged loading through RecyclerViewScrollListener,
 * upgrading the cache database from a version 1 schema with search over both databases, and
 * adapters ignoring an image that arrives after its row was rebound. The TemporaryFolder rule
 * gives each test fresh files that JUnit removes afterwards. The scroll test lays out a 100 by 100
 * RecyclerView by hand through lay. The image test runs a real loopback HTTP server that delays
 * every reply.
 */
package ru.syvitro.foxy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.vk.sdk.api.model.VKApiCommunityFull;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.syvitro.foxy.adapter.AudioAdapter;
import ru.syvitro.foxy.adapter.FriendsAdapter;
import ru.syvitro.foxy.adapter.GroupsAdapter;
import ru.syvitro.foxy.adapter.PlaylistsAdapter;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.listeners.RecyclerViewScrollListener;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.util.DownloadUtil;
import ru.syvitro.foxy.util.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void legalFilename() {
        // Each of the nine characters \ / : * ? " < > | becomes an underscore, and the extension
        // follows after a dot.
        assertEquals("a_b_c_d_e_f_g_h_i_j.mp3", DownloadUtil.makeLegalFilename("a\\b/c:d*e?f\"g<h>i|j", "mp3"));
        // Spaces and the hyphen survive; only the slash is replaced.
        assertEquals("AC_DC - Back.mp3", DownloadUtil.makeLegalFilename("AC/DC - Back", "mp3"));
    }

    @Test
    public void copy() throws Exception {
        File src = tmp.newFile();
        byte[] bytes = {1, 2, 3, 0, -1};
        Files.write(src.toPath(), bytes);
        // The music/new folders do not exist yet, so a true result means copy created them.
        File dest = new File(tmp.getRoot(), "music/new/t.mp3");
        assertTrue(Utils.copy(src.getPath(), dest.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(dest.toPath()));
        // A missing source yields false rather than an exception.
        assertFalse(Utils.copy(new File(tmp.getRoot(), "none").getPath(), dest.getPath() + "2"));
    }

    @Test
    public void scrollAsksForEachPageOnce() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication(), null);
        LinearLayoutManager layout = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layout);
        // The item count is held in a one-element array so that the anonymous adapter sees the
        // changes the test makes later.
        int[] n = {2};
        RecyclerView.Adapter<?> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Rows are at least 40 px tall in a 100 px view. Two rows fit completely, while
                // five rows span 200 px and leave the last ones off screen.
                row.setMinimumHeight(40);
                return new RecyclerView.ViewHolder(row) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {}
            public int getItemCount() {
                return n[0];
            }
        };
        list.setAdapter(adapter);
        List<String> asked = new ArrayList<>();
        RecyclerViewScrollListener pages = new RecyclerViewScrollListener(layout) {
            public void onLoadMore(int page, int count, RecyclerView view) {
                asked.add(page + "/" + count);
            }
        };
        list.addOnScrollListener(pages);
        // Both rows are visible, so the first scroll event asks for page 1 with 2 items. A second
        // event without new data must not ask again.
        lay(list);
        pages.onScrolled(list, 0, 0);
        pages.onScrolled(list, 0, 0);
        assertEquals(Arrays.asList("1/2"), asked);
        n[0] = 5; // page 1 came; its last row is not shown yet
        adapter.notifyDataSetChanged();
        // With five rows the last visible row is not the last item, so no request goes out.
        lay(list);
        pages.onScrolled(list, 0, 0);
        assertEquals(1, asked.size());
        // Scrolling to the end brings row 5 into view, which asks for page 2 with 5 items.
        list.scrollBy(0, 200);
        assertEquals(Arrays.asList("1/2", "2/5"), asked);
        n[0] = 2; // reloaded shorter; layout scrolls it back to the top
        adapter.notifyDataSetChanged();
        lay(list);
        // After the shorter reload and resetState, exactly two more requests for page 1 with 2
        // items must be logged.
        pages.resetState();
        pages.onScrolled(list, 0, 0);
        assertEquals(Arrays.asList("1/2", "2/5", "1/2", "1/2"), asked);
    }

    @Test
    public void cacheDbUpgradesFromVersion1AndSearchSeesBothDbs() {
        // Builds a version 1 cacheDB by hand with the old audioTable columns, which lack imageUrl,
        // so that opening it through DatabaseController must upgrade it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("cacheDB");
        file.getParentFile().mkdirs();
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("create table audioTable (id integer primary key autoincrement, audioID text, url text, artist text, title text, duration integer)");
        v1.setVersion(1);
        v1.close();
        // The constructor is called through reflection so a new controller opens the prepared file
        // instead of reusing the shared instance.
        DatabaseController db = ReflectionHelpers.callConstructor(DatabaseController.class);
        db.clearCacheDB();
        AudioModel a = new AudioModel();
        a.id = "104";
        a.title = "Orbit Sky";
        a.imageUrl = "/images/cover.png";
        db.insertCached(a);
        db.insertExcluded(a);
        assertEquals("104", db.getExcludedAudios().get(0).id);
        // Writes a row straight into the upgraded table. The insert succeeds only if the upgrade
        // added the imageUrl column.
        v1 = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        v1.execSQL("insert into audioTable (audioID, title, imageUrl) values ('105', 'Sky Blue', 'x')");
        v1.close();
        List<String> found = new ArrayList<>();
        // Each result is flattened to id, imageUrl and isInLocal, so one assertion checks the
        // order, the upgraded column and the local flag together.
        for (AudioModel m : db.search("Sky")) found.add(m.id + " " + m.imageUrl + " " + m.isInLocal);
        assertEquals(Arrays.asList("105 x false", "104 /images/cover.png true"), found);
        // Clears the exclusion and the cache so later tests start with empty tables.
        db.deleteExcludedAudio(a);
        db.clearCacheDB();
    }

    /** A row bound again before its image came shows its new item, never the late image (each list's adapter). */
    @Test
    public void reboundRowGetsNoLateImage() throws Exception {
        // A real PNG read relative to the working directory, so a late reply would decode to a
        // bitmap.
        byte[] png = Files.readAllBytes(new File("stubs/vk-server/data/cover.png").toPath());
        AtomicInteger served = new AtomicInteger();
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every reply waits 300 ms, so each image request is still in flight when its row is
        // rebound. served counts finished replies.
        slow.createContext("/", ex -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
            served.incrementAndGet();
        });
        slow.start();
        // Only the first model in each list points at the slow URL; the second model is left
        // blank.
        String late = "http://127.0.0.1:" + slow.getAddress().getPort() + "/late.png";
        Context c = RuntimeEnvironment.getApplication();
        AudioModel track = new AudioModel();
        track.imageUrlSmall = late;
        AudioAdapter audios = new AudioAdapter(null, c);
        audios.setAudios(new ArrayList<>(Arrays.asList(track, new AudioModel())));
        VKApiUserFull friend = new VKApiUserFull();
        friend.photo_50 = late;
        VKList<VKApiUserFull> friendList = new VKList<>();
        friendList.addAll(Arrays.asList(friend, new VKApiUserFull()));
        FriendsAdapter friends = new FriendsAdapter(c, null);
        friends.setFriends(friendList);
        VKApiCommunityFull group = new VKApiCommunityFull();
        group.photo_50 = late;
        VKList<VKApiCommunityFull> groupList = new VKList<>();
        groupList.addAll(Arrays.asList(group, new VKApiCommunityFull()));
        GroupsAdapter groups = new GroupsAdapter(c, null);
        groups.setGroups(groupList);
        PlaylistModel playlist = new PlaylistModel();
        playlist.cover = late;
        PlaylistsAdapter playlists = new PlaylistsAdapter(c, null);
        playlists.setPlaylists(new ArrayList<>(Arrays.asList(playlist, new PlaylistModel())));

        List<ImageView> images = new ArrayList<>();
        RecyclerView.Adapter<?>[] adapters = {audios, friends, groups, playlists};
        // Friends and groups rows both show their picture in friend_image.
        int[] ids = {R.id.album_audio, R.id.friend_image, R.id.friend_image, R.id.playlist_cover};
        for (int i = 0; i < adapters.length; i++) {
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapters[i];
            // Rows are created and bound directly, without a RecyclerView; the FrameLayout serves
            // only as the parent for inflation.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(c), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1); // recycled for the next item, whose image fails at once
            images.add(row.itemView.findViewById(ids[i]));
        }
        // Waits for all four slow replies. The 200 ms pause and the looper idle let any late image
        // callback be delivered before the check.
        Start.waitFor(() -> served.get() == 4);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // A BitmapDrawable here could only be the late cover meant for item 0.
        for (ImageView image : images) assertFalse(image.getDrawable() instanceof BitmapDrawable);
        slow.stop(0);
    }

    /**
     * Measures and places v at exactly 100 by 100 px, so a RecyclerView attaches children for the
     * rows that fit.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 100);
    }
}
