/*
 * Shows one list of audio tracks, chosen by a type read from the arguments bundle, and drives its
 * loading, paging, offline fallback and per-track menu. Loading goes through AudioDAO, which
 * answers through the callbacks below: onAudioListLoadSuccess replaces the list, onLoadMore
 * appends a page, and the error callbacks bring up the no-data view, the no-permission view or a
 * cookie refresh. setArgument has to be called before the view is created, because onCreateView
 * and updateTitle read the type, search query and friend name from that bundle. The tracks live in
 * audioArray and are handed to AudioAdapter for display.
 */
package ru.syvitro.foxy.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.vk.sdk.api.model.VKApiCommunity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.adapter.AudioAdapter;
import ru.syvitro.foxy.apimanager.AudioDAO;
import ru.syvitro.foxy.base.BaseMusicFragment;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.databinding.FragmentAudioListBinding;
import ru.syvitro.foxy.listeners.RecyclerViewScrollListener;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.service.MusicService;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.Utils;

public class AudioFragment extends BaseMusicFragment implements AudioAdapter.AudioClickListener, SwipeRefreshLayout.OnRefreshListener, MainActivity.OnCookieUpdateListener {

    private FragmentAudioListBinding binding = null;
    private AudioAdapter adapter = null;
    /**
     * Default list kind, replaced in onCreateView from the "type" argument.
     */
    private MainActivity.AudioListType type = MainActivity.AudioListType.MY_AUDIO;
    private PlaylistModel currentPlaylist = null;
    private VKApiCommunity currentGroup = null;
    private String searchQuery = null;
    /**
     * Starts as an empty bundle, so the getString lookups below return null or their default until
     * setArgument supplies real values.
     */
    private Bundle arguments = new Bundle();
    /**
     * Tracks currently shown. A fresh load replaces the list, while paging, adds and deletes
     * change it in place.
     */
    private ArrayList<AudioModel> audioArray = new ArrayList<>();
    private AudioDAO audioDAO = null;
    /**
     * Kept so onRefresh can reset its paging state.
     */
    private RecyclerViewScrollListener scrollListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and DAO are built once per fragment instance, not once per view, so they
        // outlive view recreation along with audioArray.
        this.adapter = new AudioAdapter(this, parentActivity);
        this.audioDAO = new AudioDAO(parentActivity);
        // Makes the DAO deliver its result callbacks below to this fragment.
        this.audioDAO.registerAudioActionListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (arguments != null) {
            // Maps the stored name without regard to case, e.g. "friends_music" becomes
            // FRIENDS_MUSIC. A name that matches no constant makes Enum.valueOf throw
            // IllegalArgumentException.
            type = MainActivity.AudioListType.valueOf(arguments.getString("type", "MY_AUDIO").toUpperCase());
        }

        // For friend, group and playlist lists the old tracks are dropped, so the emptiness check
        // in onViewCreated forces a fresh load for the new target. Other types keep their list
        // across view recreation.
        if (type == MainActivity.AudioListType.FRIENDS_MUSIC || type == MainActivity.AudioListType.GROUPS_MUSIC
                || type == MainActivity.AudioListType.PLAYLIST_MUSIC) {
            this.audioArray.clear();
            this.adapter.setAudios(audioArray);
        }

        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio_list, container, false);
        this.binding.swiperefresh.setOnRefreshListener(this);
        LinearLayoutManager rcvLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.scrollListener = new RecyclerViewScrollListener(rcvLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // "0" means there is no further page, and it is also the default when the flag is
                // unset. In that case scrolling to the end does nothing, and setMode writes "0"
                // for the cached list.
                String hasMore = sharedPrefsUtils.getString(Constants.SHARED_PREFS_HAS_MORE, "0");
                if (!hasMore.equals("0")) {
                    binding.swiperefresh.setRefreshing(true);
                    // The number of items already loaded is the offset of the next page, e.g. with
                    // 100 tracks shown the request starts at offset "100".
                    audioDAO.getAudioList(currentGroup, currentPlaylist, searchQuery, String.valueOf(totalItemsCount), getType());
                }
            }
        };
        this.binding.rcvAudio.setLayoutManager(rcvLayoutManager);
        this.binding.rcvAudio.addOnScrollListener(scrollListener);
        this.binding.rcvAudio.setAdapter(this.adapter);
        // Registers this fragment with the activity as the one currently displayed.
        this.parentActivity.setCurrentFragment(this);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Group and playlist are taken from the activity before updateTitle and loadData, because
        // both of them read these values.
        this.currentPlaylist = this.parentActivity.getCurrentPlaylist();
        this.currentGroup = this.parentActivity.getCurrentGroup();
        this.updateTitle();
        // Search lists are not loaded here; they load only when search() is called.
        if (audioArray.isEmpty() && type != MainActivity.AudioListType.SEARCH) {
            this.loadData();
        }
    }

    /**
     * Sets the toolbar title for the current type. The spinner is hidden first and only MY_AUDIO
     * shows it, with an empty title. For group and playlist lists a null target leaves the
     * previous title in place.
     */
    private void updateTitle() {
        parentActivity.showSpinner(false);

        switch (type) {
            case MY_AUDIO:
                parentActivity.setTitle("");
                parentActivity.showSpinner(true);
                break;
            case SEARCH:
                parentActivity.setTitle(arguments.getString("searchQuery"));
                break;
            case FRIENDS_MUSIC:
                parentActivity.setTitle(arguments.getString("friend_name"));
                break;
            case GROUPS_MUSIC:
                if (currentGroup != null) {
                    parentActivity.setTitle(currentGroup.name);
                }
                break;
            case NEWS:
                parentActivity.setTitle(R.string.new_music);
                break;
            case SPECIAL:
                parentActivity.setTitle(R.string.special_for_you);
                break;
            case POPULAR:
                parentActivity.setTitle(R.string.popular_music);
                break;
            case RECENT:
                parentActivity.setTitle(R.string.recent_played);
                break;
            case PLAYLIST_MUSIC:
                if (currentPlaylist != null) {
                    parentActivity.setTitle(currentPlaylist.getName());
                }
                break;
        }
    }

    /**
     * The bundle is later read by onCreateView, updateTitle, loadData and onPermissionDenied, so
     * it must be set before the view is created.
     */
    public void setArgument(Bundle bundle) {
        this.arguments = bundle;
    }

    /**
     * Online with a connection, this shows audioArray. Otherwise, when caching is allowed, it
     * shows all cached files in the reverse of the order the database returns them, and writes "0"
     * to the has-more flag so scrolling does not page the server. When caching is not allowed,
     * only a toast appears and the adapter keeps its current data.
     */
    public void setMode(MyMusicMode myMusicMode) {
        binding.noData.getRoot().setVisibility(View.GONE);
        if (myMusicMode == MyMusicMode.online && Utils.checkInternetConnection(parentActivity)) {
            this.adapter.setAudios(audioArray);
        } else if (sharedPrefsUtils.getBoolean(Constants.SHARED_PREFS_IS_CACHING_ALLOWED, false)) {
            ArrayList<AudioModel> audioList = DatabaseController.getInstance().getAllCachedFiles();
            Collections.reverse(audioList);
            if (audioList.isEmpty()) {
                binding.noData.getRoot().setVisibility(View.VISIBLE);
            }
            sharedPrefsUtils.writeString(Constants.SHARED_PREFS_HAS_MORE, "0");
            this.adapter.setAudios(audioList);
        } else {
            Toast.makeText(parentActivity, "no permission", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offline, MY_AUDIO falls back to cached tracks through setMode, while every other type hides
     * the list and shows the cannot-load view. Online, it requests the first page (offset "0")
     * with the search query read again from the arguments, and the result arrives in
     * onAudioListLoadSuccess or an error callback.
     */
    private void loadData() {
        binding.rcvAudio.setVisibility(View.VISIBLE);
        if (!Utils.checkInternetConnection(parentActivity)) {
            if (getType() == MainActivity.AudioListType.MY_AUDIO) {
                setMode(MyMusicMode.offline);
                binding.swiperefresh.setRefreshing(false);
            } else {
                binding.rcvAudio.setVisibility(View.GONE);
                binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
                binding.swiperefresh.setRefreshing(false);
            }
        } else {
            binding.cannotLoadData.getRoot().setVisibility(View.GONE);
            binding.swiperefresh.setRefreshing(true);
            searchQuery = arguments.getString("searchQuery");
            audioDAO.getAudioList(currentGroup, currentPlaylist, searchQuery, "0", type);
        }
    }

    /**
     * Updates the title and reloads, so a new searchQuery set through setArgument takes effect.
     */
    public void search() {
        this.updateTitle();
        this.loadData();
    }

    public MainActivity.AudioListType getType() {
        return this.type;
    }

    @Override
    public void onAudioClick(ArrayList<AudioModel> arr, int pos) {
        // At most one track is skipped: pos goes up by one only for an OWN or GEO lock on the
        // tapped track, and the lock of the next track is not checked.
        AudioModel audio = arr.get(pos);

        // A locked track can't be played, so playback starts from the next one
        if (audio.lockType == AudioModel.LockType.OWN) {
            String text = String.format(parentActivity.getString(R.string.lock_type_own), audio.title);
            Toast.makeText(parentActivity, text, Toast.LENGTH_LONG).show();
            pos++;
        } else if (audio.lockType == AudioModel.LockType.GEO) {
            String text = String.format(parentActivity.getString(R.string.lock_type_geo), audio.title);
            Toast.makeText(parentActivity, text, Toast.LENGTH_LONG).show();
            pos++;
        }

        this.musicService.playAudio(arr, pos);
    }

    @Override
    public void onAudioMenuClicked(View v, AudioModel audio) {
        showPopupMenu(v, audio);
    }

    @Override
    public void onPlaybackStateChanged(MusicService.PlaybackState state) {

    }

    /**
     * Handles a popup menu choice; ids not listed here are ignored.
     */
    public void onAudioMenuItemClicked(AudioModel audio, int itemId) {
        switch (itemId) {
            case R.id.action_download:
                downloadAudio(audio, false);
                break;
            case R.id.action_play:
                musicService.playAudio(audio);
                break;
            case R.id.action_remove_from_cache:
                removeCachedAudio(audio, true);

                // Offline, the list is the cache itself, so it is reloaded to drop the removed
                // track. Online, the rows are only redrawn to update their cached mark.
                if (!Utils.checkInternetConnection(parentActivity)) {
                    loadData();
                } else {
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.action_add_to_my_music:
                addToMyMusic(audio);
                break;
            case R.id.action_remove_from_my_music:
                removeFromMyMusic(audio);
                break;
        }
    }

    private void showPopupMenu(View v, AudioModel audio) {
        // Add is offered only for tracks that are not from the user's own list, outside playlist
        // views, and with a connection.
        boolean showAddToMainListItem = (audio.listType != MainActivity.AudioListType.MY_AUDIO
                && (getType() != MainActivity.AudioListType.PLAYLIST_MUSIC)
                && Utils.checkInternetConnection(parentActivity));
        // Remove is offered only for an own-list track shown in the own-list view.
        boolean canRemoveFromMyMusic = (audio.listType == MainActivity.AudioListType.MY_AUDIO
                && getType() == MainActivity.AudioListType.MY_AUDIO
                && getType() != MainActivity.AudioListType.PLAYLIST_MUSIC);

        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.menu_audio_options, popup.getMenu());
        // Returning false leaves the click event unconsumed after it has been handled here.
        popup.setOnMenuItemClickListener(menuItem -> {
            onAudioMenuItemClicked(audio, menuItem.getItemId());
            return false;
        });
        popup.getMenu().findItem(R.id.action_remove_from_cache).setVisible(audio.isCached);
        popup.getMenu().findItem(R.id.action_add_to_my_music).setVisible(showAddToMainListItem);
        popup.getMenu().findItem(R.id.action_remove_from_my_music).setVisible(canRemoveFromMyMusic);
        // Download is enabled when the flag is true or unset; otherwise its enabled state is
        // whatever the menu resource defines.
        if (sharedPrefsUtils.getBoolean(Constants.SHARED_PREFS_IS_CACHING_SUPPORTED_KEY, true)) {
            popup.getMenu().findItem(R.id.action_download).setEnabled(true);
        }
        popup.show();
    }

    @Override
    protected void injectDependencies() {

    }

    @Override
    protected void onDownloadComplete(String destFilePath) {
        // Offers to open the downloaded file in another app. The file is exposed as a content URI
        // through the FileProvider whose authority is the package name plus ".provider", and the
        // read-permission flag lets the receiving app open it.
        Snackbar.make(binding.getRoot(), R.string.download_complete, Snackbar.LENGTH_LONG)
                .setAction(R.string.open, view -> {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri fileURI = FileProvider.getUriForFile(parentActivity, parentActivity.getPackageName() + ".provider", new File(destFilePath));
                    intent.setDataAndType(fileURI, "audio/*");
                    startActivity(intent);
                })
                .show();
    }

    @Override
    protected void onDownloadFail(AudioModel audio) {
        // Retries the download while a connection exists; each further failure lands here again
        // and retries again.
        if (Utils.checkInternetConnection(parentActivity)) {
            downloadAudio(audio, true);
        } else {
            Snackbar.make(binding.getRoot(), R.string.cannot_load_data, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the scroll listener's page count before reloading from offset 0, so paging starts
        // over.
        scrollListener.resetState();
        loadData();
    }

    @Override
    public void onCacheComplete() {
        // Cache completion may arrive after the fragment is detached, or before onCreate has built
        // the adapter, so the redraw is skipped in those cases.
        if (isAdded() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only tracks in the currently shown list are visited; cached files of other lists are not
     * touched here.
     */
    public void clearCache() {
        for (AudioModel i : audioArray) {
            if (i.isCached) {
                removeCachedAudio(i, false);
            }
        }
    }

    /**
     * Clears the excluded mark on the first track whose id matches without regard to case; later
     * tracks with the same id keep their mark.
     */
    public void removeExcluded(String audio_id) {
        for (AudioModel i : audioArray) {
            if (i.id.equalsIgnoreCase(audio_id)) {
                i.isExcluded = false;
                break;
            }
        }
    }

    @Override
    public void onAudioListLoadSuccess(ArrayList<AudioModel> list) {
        // A fresh load replaces both the adapter's data and audioArray, so later paging and edits
        // act on this new list. An empty result shows the no-data view.
        binding.swiperefresh.setRefreshing(false);
        adapter.setAudios(list);
        audioArray = list;

        if (this.audioArray.size() == 0) {
            binding.noData.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.noData.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddMusicSuccess(AudioModel audio) {
        super.onAddMusicSuccess(audio);
        // Only the own-music list reflects additions, and the new track is inserted at the top.
        if (getType() == MainActivity.AudioListType.MY_AUDIO) {
            this.audioArray.add(0, audio);
            adapter.notifyItemInserted(0);
        }
    }

    @Override
    public void onDeleteSuccess(AudioModel audio) {
        super.onDeleteSuccess(audio);

        if (getType() == MainActivity.AudioListType.MY_AUDIO) {
            // The break after remove is needed: continuing a for-each loop over an ArrayList after
            // removing from it throws ConcurrentModificationException. Only the first track with
            // the same id is removed.
            for (AudioModel a : audioArray) {
                if (a.id.equals(audio.id)) {
                    this.audioArray.remove(a);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(ArrayList<AudioModel> audioList) {
        binding.swiperefresh.setRefreshing(false);
        this.audioArray.addAll(audioList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPermissionDenied() {
        super.onPermissionDenied();
        binding.swiperefresh.setRefreshing(false);

        // For a friend's list, the no-permission view shows the friend's name from the arguments.
        // getString needs the fragment to be attached, which is why isAdded is checked.
        if (type == MainActivity.AudioListType.FRIENDS_MUSIC) {
            if (isAdded()) {
                String text = String.format(getString(R.string.no_permission_friend), arguments.getString("friend_name"));
                ((TextView) binding.noPermission.getRoot().findViewById(R.id.no_permission_text)).setText(text);
                binding.noPermission.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            binding.noData.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(boolean needToUpdateCookies) {
        // Expired cookies hide the no-data view and ask the activity to refresh them, with this
        // fragment as listener. The refresh spinner keeps running until onCookieUpdate reloads.
        if (needToUpdateCookies) {
            binding.noData.getRoot().setVisibility(View.GONE);
            this.parentActivity.updateCookies(this);
        } else {
            binding.swiperefresh.setRefreshing(false);
            binding.noData.getRoot().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCookieUpdate() {
        // Called after the cookies are refreshed, and reloads the list from the first page.
        loadData();
    }

    @Override
    public void onBuffering(boolean isBuffering) {

    }


    /**
     * Chooses between the loaded online list and the cached tracks in setMode.
     */
    public enum MyMusicMode {
        online,
        offline
    }
}
