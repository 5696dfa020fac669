/*
 * Wraps the server's audio endpoints and passes the results to registered listeners. Each public
 * method builds a Retrofit call through RequestManager with the stored VK token. The shared
 * enqueue helper splits each outcome into a success body or an HTTP code. Audio lists are marked
 * with cache and exclusion flags from the local database before listeners receive them, and URL
 * lookups go to a separate list of listeners.
 */
package ru.syvitro.foxy.apimanager;

import android.content.Context;

import com.vk.sdk.api.model.VKApiCommunity;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class AudioDAO {

    public interface AudioActionListener {
        void onAudioListLoadSuccess(ArrayList<AudioModel> list);

        void onLoadMore(ArrayList<AudioModel> newList);

        void onAddSuccess(AudioModel audio);

        void onAddFail();

        void onDeleteSuccess(AudioModel audio);

        void onDeleteFail();

        void onPermissionDenied();

        void onError(boolean needToUpdateCookies);
    }

    public interface AudioURLListener {
        void onGetURL(AudioModel audio);
    }

    /**
     * Listeners can only be added, never removed, and each one is called in the order it was
     * registered.
     */
    private final ArrayList<AudioActionListener> actionListeners = new ArrayList<>();
    private final ArrayList<AudioURLListener> urlListeners = new ArrayList<>();
    private final SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();

    /**
     * The context argument is neither stored nor used.
     */
    public AudioDAO(Context context) {
    }

    public void registerAudioActionListener(AudioActionListener l) {
        actionListeners.add(l);
    }

    public void registerURLListener(AudioURLListener l) {
        urlListeners.add(l);
    }

    public void getAudioList(VKApiCommunity group, PlaylistModel playlist, String query, String offset,
                             MainActivity.AudioListType type) {
        // The owner depends on the list type: the user's own id for MY_AUDIO, the id stored under
        // "friend_id" for FRIENDS_MUSIC, and the negated group id for GROUPS_MUSIC (group 123
        // becomes "-123"). Other types send no owner. group must be non-null for GROUPS_MUSIC, and
        // playlist must be non-null for PLAYLIST_MUSIC.
        String owner = null;
        if (type == MainActivity.AudioListType.MY_AUDIO) owner = prefs.getString(Constants.SHARED_PREFS_USER_ID, "0");
        if (type == MainActivity.AudioListType.FRIENDS_MUSIC) owner = prefs.getString("friend_id", "0");
        if (type == MainActivity.AudioListType.GROUPS_MUSIC) owner = String.valueOf(-group.id);
        // Retrofit leaves out a @Query parameter whose value is null, so playlist_id and owner_id
        // are sent only when they are set.
        Integer playlistId = type == MainActivity.AudioListType.PLAYLIST_MUSIC ? playlist.id : null;
        enqueue(RequestManager.getInstance().getApi().audioList(token(), type.name(), owner, playlistId, query, offset), page -> {
            // The server's more-pages flag goes to preferences and is not passed to listeners.
            prefs.writeString(Constants.SHARED_PREFS_HAS_MORE, page.hasMore);
            ArrayList<AudioModel> cached = DatabaseController.getInstance().getAllCachedFiles();
            ArrayList<AudioModel> excluded = DatabaseController.getInstance().getExcludedAudios();
            // Every item is checked by id against every cached and every excluded entry, so the
            // work grows as items × (cached + excluded). A cached match also copies isInLocal from
            // the database row.
            for (AudioModel a : page.items) {
                a.listType = type;
                for (AudioModel c : cached) {
                    if (a.id.equals(c.id)) {
                        a.isCached = true;
                        a.isInLocal = c.isInLocal;
                    }
                }
                for (AudioModel e : excluded) {
                    if (a.id.equals(e.id)) a.isExcluded = true;
                }
            }
            for (AudioActionListener l : actionListeners) {
                // An offset of exactly "0" means a first page, delivered as a full list. Any other
                // offset, null included, is reported as an extra page.
                if ("0".equals(offset)) l.onAudioListLoadSuccess(page.items);
                else l.onLoadMore(page.items);
            }
        }, code -> {
            for (AudioActionListener l : actionListeners) {
                // 403 means permission denied and 401 asks listeners to refresh cookies. Any other
                // code, including 0 when there is no connection, is a plain error.
                if (code == 403) l.onPermissionDenied();
                else l.onError(code == 401);
            }
        });
    }

    public void getUrl(AudioModel audio, String userId) {
        enqueue(RequestManager.getInstance().getApi().url(token(), audio.id, userId), body -> {
            // The URL is written onto the AudioModel itself, so listeners read it from the object
            // they receive.
            audio.url = body.get("url").getAsString();
            for (AudioURLListener l : urlListeners) l.onGetURL(audio);
        }, code -> {
            // Listeners are still notified on failure, with url reset to null, so a null url is
            // how they detect a failed lookup.
            audio.url = null;
            for (AudioURLListener l : urlListeners) l.onGetURL(audio);
        });
    }

    public void addToMainList(AudioModel audio) {
        enqueue(RequestManager.getInstance().getApi().add(token(), audio.id), body -> {
            for (AudioActionListener l : actionListeners) l.onAddSuccess(audio);
        }, code -> {
            for (AudioActionListener l : actionListeners) l.onAddFail();
        });
    }

    public void deleteAudio(AudioModel audio) {
        enqueue(RequestManager.getInstance().getApi().delete(token(), audio.id), body -> {
            for (AudioActionListener l : actionListeners) l.onDeleteSuccess(audio);
        }, code -> {
            for (AudioActionListener l : actionListeners) l.onDeleteFail();
        });
    }

    private String token() {
        return prefs.getString(Constants.SHARED_PREFS_VK_TOKEN_KEY, "");
    }

    // ok gets the body of a 2xx answer; fail gets the HTTP code, or 0 when the server can't be reached
    static <T> void enqueue(Call<T> call, Consumer<T> ok, IntConsumer fail) {
        // A 2xx answer with an empty body is sent to fail with its own code, so a 204 arrives as
        // fail(204). Callbacks run on the main thread through RequestManager's executor.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) ok.accept(response.body());
                else fail.accept(response.code());
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                // Any thrown error, such as no connection or a body that fails to parse, is
                // reported as code 0.
                fail.accept(0);
            }
        });
    }
}
