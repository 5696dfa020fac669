/*
 * Binds the fragment_friends layout: a SwipeRefreshLayout root, a RelativeLayout holding one
 * included cannot-load-data layout, and the friends RecyclerView. No variables are bound. Dirty
 * bit 0 records a change reported by the include and bit 1 a full invalidation, and
 * executeBindings only runs the include's pending work. inflate and bind create the binding, and
 * bind rejects views not tagged for this layout.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvitro.foxy.R;

public class FragmentFriendsBinding extends ViewDataBinding {
    /**
     * Four slots: root 0, RelativeLayout 1, the include 2, RecyclerView 3.
     */
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(4);
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"layout_view_cannot_load_data"},
            new int[] {2},
            new int[] {R.layout.layout_view_cannot_load_data});
        sViewsWithIds = new android.util.SparseIntArray();
        // friends_list is found by id and placed in slot 3, which the constructor reads as
        // friendsList.
        sViewsWithIds.put(R.id.friends_list, 3);
    }
    /**
     * All bits are set at first; invalidateAll in the constructor narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.Nullable
    public final ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding cannotLoadData;
    @NonNull
    public final android.support.v7.widget.RecyclerView friendsList;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swiperefreshFriends;

    public FragmentFriendsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One tracked field, the include, handled as local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cannotLoadData = (ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding) bindings[2];
        // Links the include to this binding as its parent.
        setContainedBinding(this.cannotLoadData);
        this.friendsList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.swiperefreshFriends = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swiperefreshFriends.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to bit 1 alone, invalidates the include, then schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        cannotLoadData.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own flags first, then the include.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cannotLoadData.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing; any id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Only local id 0 exists; every other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCannotLoadData((ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 from the include sets bit 0x1, so flags of 0x2 become 0x3; other field ids change
     * nothing.
     */
    private boolean onChangeCannotLoadData(ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding CannotLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are zeroed under the lock, then only the include's bindings run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(cannotLoadData);
    }
    /* flag mapping
        flag 0 (0x1L): cannotLoadData
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and the parent-aware overload below.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentFriendsBinding>inflate(inflater, ru.syvitro.foxy.R.layout.fragment_friends, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the tag check still applies.
        return bind(inflater.inflate(ru.syvitro.foxy.R.layout.fragment_friends, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentFriendsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFriendsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a view whose tag belongs to another layout and for an untagged view.
        if (!"layout/fragment_friends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFriendsBinding(bindingComponent, view);
    }
}
