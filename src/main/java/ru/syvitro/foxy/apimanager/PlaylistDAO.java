/*
 * Loads the user's playlists from the server with the stored VK token. It hands the list, or a
 * bare error, to the single listener given at construction.
 */
package ru.syvitro.foxy.apimanager;

import java.util.ArrayList;

import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class PlaylistDAO {

    public interface PlaylistActionListener {
        void onPlaylistsLoadSuccess(ArrayList<PlaylistModel> playlists);

        void onError();
    }

    private final PlaylistActionListener listener;

    public PlaylistDAO(PlaylistActionListener listener) {
        this.listener = listener;
    }

    public void getPlaylistsList() {
        String token = SharedPrefsUtils.getInstance().getString(Constants.SHARED_PREFS_VK_TOKEN_KEY, "");
        // The HTTP code is dropped, so the listener cannot tell a missing connection from a server
        // rejection.
        AudioDAO.enqueue(RequestManager.getInstance().getApi().playlists(token), listener::onPlaylistsLoadSuccess, code -> listener.onError());
    }
}
