/*
 * Binds the groups fragment layout: a SwipeRefreshLayout root holding a RelativeLayout, which
 * contains a RecyclerView and an included "cannot load data" layout with its own binding. This
 * binding passes invalidation, pending checks and rebinding on to the included binding, so one
 * rebind here refreshes both.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ru.syvitro.foxy.R;

public class FragmentGroupsBinding extends ViewDataBinding {
    /**
     * Four slots: the root, the RelativeLayout, the included layout and the groups list found by
     * id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include sits inside slot 1, and its binding is placed in slot 2.
        sIncludes.setIncludes(1,
            new String[] {"layout_view_cannot_load_data"},
            new int[] {2},
            new int[] {R.layout.layout_view_cannot_load_data});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.groups_list, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LayoutViewCannotLoadDataBinding cannotLoadData;
    @NonNull
    public final android.support.v7.widget.RecyclerView groupsList;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swiperefreshFriends;

    public FragmentGroupsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cannotLoadData = (LayoutViewCannotLoadDataBinding) bindings[2];
        // Registering the child sends its rebind requests through this parent binding.
        setContainedBinding(this.cannotLoadData);
        this.groupsList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // The RelativeLayout is kept privately only for mapping, and its tag is cleared like the
        // root's.
        this.mboundView1.setTag(null);
        this.swiperefreshFriends = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swiperefreshFriends.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated too, so a full refresh also covers the included layout.
        cannotLoadData.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending work for this binding.
        return cannotLoadData.hasPendingBindings();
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
        // The only real work in a rebind is refreshing the included layout.
        executeBindingsOn(cannotLoadData);
    }

    @NonNull
    public static FragmentGroupsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout throws instead of being bound.
        if (!"layout/fragment_groups_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGroupsBinding(bindingComponent, view);
    }
}
