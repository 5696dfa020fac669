/*
 * Shows the user's VK communities in a swipe-to-refresh list and opens a community's music when a
 * row is tapped. The adapter is built once in onCreate, then the view is inflated and wired to it,
 * and the first load starts in onViewCreated. loadGroups sends a VK SDK groups.get request asking
 * for 100 communities with extended data. A successful result is kept in groups, which search
 * filters locally by name. On a failed request or no connection, the list is hidden and the
 * cannot-load view is shown.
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
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiCommunityArray;
import com.vk.sdk.api.model.VKApiCommunityFull;
import com.vk.sdk.api.model.VKList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.adapter.GroupsAdapter;
import ru.syvitro.foxy.base.BaseFragment;
import ru.syvitro.foxy.databinding.FragmentGroupsBinding;
import ru.syvitro.foxy.util.Utils;

public class GroupFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, GroupsAdapter.GroupItemClickListener
{
    /**
     * Set in onCreateView. loadGroups and its request callbacks write to it, so they rely on the
     * view having been created.
     */
    private FragmentGroupsBinding binding = null;

    private GroupsAdapter adapter = null;
    /**
     * Full, unfiltered result of the last successful load, null until then. search builds filtered
     * copies for the adapter but never replaces this list.
     */
    private VKList<VKApiCommunityFull> groups = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than per view, so a recreated view reattaches the same adapter
        // and its current rows.
        adapter = new GroupsAdapter(parentActivity, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_groups, container, false);
        binding.swiperefreshFriends.setOnRefreshListener(this);
        binding.groupsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.groupsList.setAdapter(adapter);

        parentActivity.setCurrentFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Non-forced load: if groups already holds items from an earlier view, no request is sent
        // and the reused adapter keeps showing them.
        loadGroups(false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        parentActivity.setTitle(R.string.groups);
    }

    /**
     * force is true only from swipe-to-refresh. With force false, the request is sent only while
     * groups is null or empty. For example, a second view creation with 5 cached groups changes
     * nothing.
     */
    private void loadGroups(boolean force)
    {
        if(Utils.checkInternetConnection(parentActivity))
        {
            if(force || groups == null || groups.isEmpty())
            {
                // Switches to the loading state and hides any error view left by a previous
                // failure, so a retry after an error shows the list again.
                binding.swiperefreshFriends.setRefreshing(true);
                binding.cannotLoadData.getRoot().setVisibility(View.GONE);
                binding.groupsList.setVisibility(View.VISIBLE);

                VKApi.groups().get(VKParameters.from(VKApiConst.EXTENDED, 1, VKApiConst.COUNT, 100)).executeWithListener(new VKRequest.VKRequestListener()
                {
                    @Override
                    public void onComplete(VKResponse response)
                    {
                        // Replaces the cache and gives the adapter the full list, so any filter
                        // applied by an earlier search is dropped after a refresh.
                        groups = (VKApiCommunityArray) response.parsedModel;
                        adapter.setGroups(groups);
                        binding.swiperefreshFriends.setRefreshing(false);
                        super.onComplete(response);
                    }

                    @Override
                    public void onError(VKError error)
                    {
                        // groups is left untouched on error. A later search still filters the last
                        // good result, and a non-forced load still skips the request if that
                        // result was non-empty.
                        binding.swiperefreshFriends.setRefreshing(false);
                        binding.groupsList.setVisibility(View.GONE);
                        binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        else if(!Utils.checkInternetConnection(parentActivity))
        {
            // No connection: stops any spinner a swipe started and shows the error view. No
            // request is sent.
            binding.swiperefreshFriends.setRefreshing(false);
            binding.groupsList.setVisibility(View.GONE);
            binding.cannotLoadData.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh()
    {
        loadGroups(true);
    }

    @Override
    public void onGroupItemClick(VKApiCommunityFull group)
    {
        Bundle bundle = new Bundle();
        // The list type is passed by its enum name as a string under the key "type".
        bundle.putString("type", MainActivity.AudioListType.GROUPS_MUSIC.name());

        // The tapped group is stored on the activity before showAudioFragment runs, so it is
        // already set during that call.
        parentActivity.setCurrentGroup(group);
        parentActivity.showAudioFragment(bundle);
    }

    public void search(String query)
    {
        // Before the first successful load there is nothing to filter, and the adapter is left as
        // it is.
        if(groups == null)
        {
            return;
        }

        // Case-insensitive substring match on the name. For example, "Rock" matches "Classic rock
        // fans". A null or empty query restores the full list.
        if(query != null && !query.equals(""))
        {
            VKList<VKApiCommunityFull> filteredGroups = new VKList<>();
            for (VKApiCommunityFull group : groups)
            {
                if (group.name.toLowerCase().contains(query.toLowerCase()))
                {
                    filteredGroups.add(group);
                }
            }
            adapter.setGroups(filteredGroups);
        }
        else
        {
            adapter.setGroups(groups);
        }
    }

    /**
     * Empty: this fragment has no injected members.
     */
    @Override
    protected void inject()
    {

    }
}
