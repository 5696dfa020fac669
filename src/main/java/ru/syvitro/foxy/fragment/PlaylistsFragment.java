/*
 * Lists the user's playlists with swipe-to-refresh, name search, and a tap that opens the
 * playlist's music. Loading goes through PlaylistDAO, which reports back to this fragment as its
 * PlaylistActionListener. Results arrive in onPlaylistsLoadSuccess and failures in onError.
 * playlists holds the last loaded list and starts empty. loadPlaylists, search and the callbacks
 * all read or replace it.
 */
package ru.syvitro.foxy.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.adapter.PlaylistsAdapter;
import ru.syvitro.foxy.apimanager.PlaylistDAO;
import ru.syvitro.foxy.base.BaseFragment;
import ru.syvitro.foxy.databinding.FragmentPlaylistsBinding;
import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.util.Utils;

public class PlaylistsFragment extends BaseFragment implements PlaylistsAdapter.PlaylistItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        PlaylistDAO.PlaylistActionListener
{
    private FragmentPlaylistsBinding binding = null;

    private PlaylistsAdapter adapter = null;
    /**
     * Built with this fragment as its listener, so results come back through the callbacks below
     * rather than as return values.
     */
    private PlaylistDAO playlistDAO = null;

    /**
     * Starts empty rather than null, so the size checks and search need no null guard before the
     * first load.
     */
    private ArrayList<PlaylistModel> playlists = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adapter = new PlaylistsAdapter(parentActivity, this);
        playlistDAO = new PlaylistDAO(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playlists, container, false);
        binding.swiperefreshPlaylists.setOnRefreshListener(this);
        binding.playlistsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.playlistsList.setAdapter(adapter);

        parentActivity.setCurrentFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Skips the load when playlists from an earlier view are still held. loadPlaylists also
        // checks isEmpty, so the request is guarded twice.
        if(playlists.size() == 0)
        {
            loadPlaylists(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        parentActivity.setTitle(R.string.playlists);
    }

    /**
     * force is true only from swipe-to-refresh. Otherwise a request is sent only while playlists
     * is empty.
     */
    private void loadPlaylists(boolean force)
    {
        if(Utils.checkInternetConnection(parentActivity))
        {
            if(force || playlists.isEmpty())
            {
                binding.swiperefreshPlaylists.setRefreshing(true);
                binding.cannotLoadData.getRoot().setVisibility(View.GONE);
                binding.playlistsList.setVisibility(View.VISIBLE);

                // Asynchronous. The refresh spinner turned on above stays on until
                // onPlaylistsLoadSuccess or onError turns it off.
                playlistDAO.getPlaylistsList();
            }
        }
        //No internet connection - show network error
        else
        {
            // Without a connection no request is sent. The spinner is stopped so a swipe does not
            // spin forever.
            binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
            binding.playlistsList.setVisibility(View.GONE);
            binding.swiperefreshPlaylists.setRefreshing(false);
        }
    }

    @Override
    public void onPlaylistItemClick(PlaylistModel playlist)
    {
        Bundle bundle = new Bundle();
        bundle.putString("type", MainActivity.AudioListType.PLAYLIST_MUSIC.name());

        parentActivity.setCurrentPlaylist(playlist);
        parentActivity.showAudioFragment(bundle);
    }

    @Override
    public void onRefresh()
    {
        loadPlaylists(true);
    }

    /**
     * Case-insensitive substring match on getName(). For example, "mix" matches "Summer Mix". A
     * null or empty query restores the full list.
     */
    public void search(String query)
    {
        if(query != null && !query.equals(""))
        {
            ArrayList<PlaylistModel> filteredPlaylists = new ArrayList<>();

            for (PlaylistModel playlist : playlists)
            {
                if(playlist.getName().toLowerCase().contains(query.toLowerCase()))
                {
                    filteredPlaylists.add(playlist);
                }
            }

            adapter.setPlaylists(filteredPlaylists);
        }
        else
        {
            adapter.setPlaylists(playlists);
        }
    }

    @Override
    protected void inject()
    {

    }

    @Override
    public void onError()
    {
        // playlists is left as it was, so search still works on the last good result.
        binding.swiperefreshPlaylists.setRefreshing(false);
        binding.playlistsList.setVisibility(View.GONE);
        binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaylistsLoadSuccess(ArrayList<PlaylistModel> playlists)
    {
        // Stores the received list as the new cache, which search and later non-forced loads read.
        this.playlists = playlists;

        binding.swiperefreshPlaylists.setRefreshing(false);
        // Hides the no-data view first, so it does not linger after an earlier empty result is
        // followed by a non-empty one.
        binding.noData.getRoot().setVisibility(View.GONE);
        adapter.setPlaylists(playlists);

        // An empty result still counts as success. For example, 0 playlists shows the "no
        // playlists found" text over the empty list.
        if(playlists.size() == 0)
        {
            binding.noData.noDataText.setText(R.string.no_playlists_found);
            binding.noData.getRoot().setVisibility(View.VISIBLE);
        }

    }
}
