/*
 * Binds the playlists fragment layout: a SwipeRefreshLayout root around a RelativeLayout that
 * holds the playlist RecyclerView and two included layouts, one for load failures and one for an
 * empty list. Both included bindings are registered as children. Every invalidate, pending check
 * and rebind on this binding is passed to each child in turn.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ru.syvitro.foxy.R;

public class FragmentPlaylistsBinding extends ViewDataBinding {
    /**
     * Five slots: the root, the RelativeLayout, the two includes and the list found by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both includes sit inside slot 1: the failure layout goes to slot 2 and the empty-list
        // layout to slot 3, matching the casts in the constructor.
        sIncludes.setIncludes(1,
            new String[] {"layout_view_cannot_load_data", "layout_view_no_data"},
            new int[] {2, 3},
            new int[] {R.layout.layout_view_cannot_load_data, R.layout.layout_view_no_data});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playlists_list, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LayoutViewCannotLoadDataBinding cannotLoadData;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final LayoutViewNoDataBinding noData;
    @NonNull
    public final android.support.v7.widget.RecyclerView playlistsList;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swiperefreshPlaylists;

    public FragmentPlaylistsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cannotLoadData = (LayoutViewCannotLoadDataBinding) bindings[2];
        // Registering each child sends its rebind requests through this binding.
        setContainedBinding(this.cannotLoadData);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.noData = (LayoutViewNoDataBinding) bindings[3];
        setContainedBinding(this.noData);
        this.playlistsList = (android.support.v7.widget.RecyclerView) bindings[4];
        // The root SwipeRefreshLayout occupies slot 0.
        this.swiperefreshPlaylists = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swiperefreshPlaylists.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        cannotLoadData.invalidateAll();
        // Both children are invalidated, so a full refresh reaches either included layout.
        noData.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks stop at the first pending flag: this binding's own flag first, then the failure
        // layout, and noData only when neither is pending.
        return cannotLoadData.hasPendingBindings() || noData.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Children are rebound in a fixed order, the failure layout first.
        executeBindingsOn(cannotLoadData);
        executeBindingsOn(noData);
    }

    @NonNull
    public static FragmentPlaylistsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag makes bind throw rather than cast the view tree wrongly.
        if (!"layout/fragment_playlists_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPlaylistsBinding(bindingComponent, view);
    }
}
