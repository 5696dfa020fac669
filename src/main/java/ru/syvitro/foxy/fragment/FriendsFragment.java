/*
 * Shows the user's VK friends, loaded through the friends.get request with name and photo fields,
 * and filters them locally by name. Pull-to-refresh forces a new request, while a missing
 * connection or a failed request replaces the list with the cannot-load view. Tapping a friend
 * opens the audio list for that friend. The loaded list is kept in friends and outlives view
 * recreation, so showing the view again does not repeat the request.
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

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.adapter.FriendsAdapter;
import ru.syvitro.foxy.base.BaseFragment;
import ru.syvitro.foxy.databinding.FragmentFriendsBinding;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

public class FriendsFragment extends BaseFragment implements FriendsAdapter.FriendItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private FragmentFriendsBinding binding = null;
    private FriendsAdapter adapter = null;
    /**
     * The full loaded list, or null before the first successful request; search filters from it
     * without changing it.
     */
    private VKList<VKApiUserFull> friends = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new FriendsAdapter(parentActivity, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_friends, container, false);

        this.binding.swiperefreshFriends.setOnRefreshListener(this);
        this.binding.friendsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.binding.friendsList.setAdapter(adapter);
        this.parentActivity.setCurrentFragment(this);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Loads without forcing, so a list that is already filled is reused.
        this.loadFriends(false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than only once at creation.
        this.parentActivity.setTitle(R.string.friends);
    }

    @Override
    protected void inject() {

    }

    /**
     * needToUpdate forces a request even when friends is already filled; with false and a
     * non-empty list, nothing changes. Offline, it always shows the cannot-load view, whatever has
     * been loaded.
     */
    private void loadFriends(boolean needToUpdate) {
        if (Utils.checkInternetConnection(parentActivity)){
            if (!needToUpdate && (friends != null) && !friends.isEmpty()) {
                // Already loaded, nothing to do
            } else {
                this.binding.swiperefreshFriends.setRefreshing(true);
                this.binding.cannotLoadData.getRoot().setVisibility(View.GONE);
                this.binding.friendsList.setVisibility(View.VISIBLE);

                VKApi.friends()
                        .get(VKParameters.from("fields","id, first_name, last_name, photo_50"))
                        .executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {

                                // The response is cast to a list of full users, and the adapter
                                // gets the same list object that search later filters from.
                                friends = (VKList<VKApiUserFull>) response.parsedModel;
                                adapter.setFriends(friends);
                                binding.swiperefreshFriends.setRefreshing(false);
                                super.onComplete(response);
                            }

                            @Override
                            public void onError(VKError error) {
                                // A failed request hides the list and shows the cannot-load view,
                                // while friends keeps its previous value.
                                binding.swiperefreshFriends.setRefreshing(false);
                                binding.friendsList.setVisibility(View.GONE);
                                binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
                            }
                        });
            }
        }else {
            this.binding.swiperefreshFriends.setRefreshing(false);
            this.binding.friendsList.setVisibility(View.GONE);
            this.binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFriendItemClick(VKApiUserFull user) {
        Bundle bundle = new Bundle();
        bundle.putString("type", MainActivity.AudioListType.FRIENDS_MUSIC.name());
        // The friend id goes to shared preferences rather than into the bundle. The display name
        // travels as "friend_name", which AudioFragment reads for its title and its no-permission
        // message.
        SharedPrefsUtils.getInstance().writeString("friend_id", String.valueOf(user.id));
        bundle.putString("friend_name", user.toString());
        this.parentActivity.showAudioFragment(bundle);

    }

    @Override
    public void onRefresh() {
        loadFriends(true);
    }

    /**
     * Matches substrings of each friend's string form without regard to case, e.g. the query "AN"
     * keeps any friend whose name contains "an". A null or empty query restores the full list, and
     * nothing happens before the friends have loaded.
     */
    public void search(String query) {
        if (friends != null) {
            if ((query != null) && !query.equals("")) {

                VKList<VKApiUserFull> arr = new VKList<>();
                for (VKApiUserFull i : friends) {
                    if (i.toString().toLowerCase().contains(query.toLowerCase())) {
                        arr.add(i);
                    }
                }
                this.adapter.setFriends(arr);
            } else {
                this.adapter.setFriends(friends);
            }

        }
    }
}
