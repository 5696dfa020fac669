/*
 * Binds the fragment_audio_list layout to typed view fields: a SwipeRefreshLayout root, a
 * FrameLayout holding three included status layouts (no data, no permission, cannot load data) and
 * a RecyclerView. The layout binds no variables of its own. Its dirty-flag bits only record
 * changes reported by the three included bindings and full invalidation, and executeBindings just
 * runs each include's pending work. The static inflate and bind methods either inflate the layout
 * or wrap an existing view, and bind rejects views whose tag does not match this layout.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvitro.foxy.R;

public class FragmentAudioListBinding extends ViewDataBinding {
    /**
     * Six binding slots; setIncludes places the three includes inside slot 1, the FrameLayout, at
     * slots 2, 3 and 4.
     */
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(6);
    /**
     * Maps R.id.rcv_audio to slot 5, which is where the constructor reads rcvAudio from.
     */
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"layout_view_no_data", "layout_view_no_permission", "layout_view_cannot_load_data"},
            new int[] {2, 3, 4},
            new int[] {R.layout.layout_view_no_data, R.layout.layout_view_no_permission, R.layout.layout_view_cannot_load_data});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rcv_audio, 5);
    }
    /**
     * Starts with every bit set; bits 0-2 mark changes from the includes and bit 3 marks a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.Nullable
    public final ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding cannotLoadData;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @android.support.annotation.Nullable
    public final ru.syvitro.foxy.databinding.LayoutViewNoDataBinding noData;
    @android.support.annotation.Nullable
    public final ru.syvitro.foxy.databinding.LayoutViewNoPermissionBinding noPermission;
    @NonNull
    public final android.support.v7.widget.RecyclerView rcvAudio;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swiperefresh;

    /**
     * The 3 passed up is the number of tracked fields, matching local ids 0-2 in onFieldChange.
     * mapBindings fills slot 0 with the root, 1 with the FrameLayout, 2-4 with the includes and 5
     * with the RecyclerView.
     */
    public FragmentAudioListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cannotLoadData = (ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding) bindings[4];
        // Links the include to this binding as its parent; the same is done for the other two
        // includes.
        setContainedBinding(this.cannotLoadData);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.noData = (ru.syvitro.foxy.databinding.LayoutViewNoDataBinding) bindings[2];
        setContainedBinding(this.noData);
        this.noPermission = (ru.syvitro.foxy.databinding.LayoutViewNoPermissionBinding) bindings[3];
        setContainedBinding(this.noPermission);
        this.rcvAudio = (android.support.v7.widget.RecyclerView) bindings[5];
        this.swiperefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swiperefresh.setTag(null);
        setRootTag(root);
        // Marks everything dirty at construction, so the first rebind also runs the includes.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 3 alone, dropping any include bits, then invalidates each
     * include before scheduling a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        noData.invalidateAll();
        noPermission.invalidateAll();
        cannotLoadData.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's own flags are nonzero or any include has pending
     * work, checked in that order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noData.hasPendingBindings()) {
            return true;
        }
        if (noPermission.hasPendingBindings()) {
            return true;
        }
        if (cannotLoadData.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing; returns true for any variable id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Local ids 0, 1 and 2 stand for cannotLoadData, noPermission and noData; any other id returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCannotLoadData((ru.syvitro.foxy.databinding.LayoutViewCannotLoadDataBinding) object, fieldId);
            case 1 :
                return onChangeNoPermission((ru.syvitro.foxy.databinding.LayoutViewNoPermissionBinding) object, fieldId);
            case 2 :
                return onChangeNoData((ru.syvitro.foxy.databinding.LayoutViewNoDataBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 from the include counts as a change: it sets bit 0x1 and returns true; other
     * ids leave the flags untouched.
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
     * Same rule, setting bit 0x2.
     */
    private boolean onChangeNoPermission(ru.syvitro.foxy.databinding.LayoutViewNoPermissionBinding NoPermission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 0x4; for example, flags of 0x1 become 0x5.
     */
    private boolean onChangeNoData(ru.syvitro.foxy.databinding.LayoutViewNoDataBinding NoData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock, so changes that arrive during execution set fresh
     * bits. The snapshot updates no views; the only work is running the three includes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(noData);
        executeBindingsOn(noPermission);
        executeBindingsOn(cannotLoadData);
    }
    /* flag mapping
        flag 0 (0x1L): cannotLoadData
        flag 1 (0x2L): noPermission
        flag 2 (0x4L): noData
        flag 3 (0x8L): null
    flag mapping end*/
    @NonNull
    public static FragmentAudioListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument overload inflates through DataBindingUtil
        // into the given parent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAudioListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentAudioListBinding>inflate(inflater, ru.syvitro.foxy.R.layout.fragment_audio_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAudioListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAudioListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check applies.
        return bind(inflater.inflate(ru.syvitro.foxy.R.layout.fragment_audio_list, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAudioListBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAudioListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a view tagged for any other layout and for an untagged view, whose tag prints
        // as null.
        if (!"layout/fragment_audio_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAudioListBinding(bindingComponent, view);
    }
}
