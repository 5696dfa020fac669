/*
 * Binds the views of the main activity layout to typed fields. The static table maps view ids to
 * slots in the array that mapBindings fills from the view tree, and the constructor casts each
 * slot to its field; slot 0 is the root sliding panel. The layout has no variables, so setVariable
 * always refuses, and a rebind only clears the dirty flag without touching any view.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ru.syvitro.foxy.R;

public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 hold views found by id, and these numbers must match the casts in the
     * constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.spinner, 2);
        sViewsWithIds.put(R.id.update_web_view, 3);
        sViewsWithIds.put(R.id.content_main, 4);
        sViewsWithIds.put(R.id.content_slidingpanel, 5);
    }
    /**
     * -1 sets every bit, so the binding starts out dirty; invalidateAll then narrows it to a
     * single bit.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.FrameLayout contentMain;
    @NonNull
    public final android.widget.FrameLayout contentSlidingpanel;
    @NonNull
    public final com.sothree.slidinguppanel.SlidingUpPanelLayout slidinglayout;
    @NonNull
    public final android.widget.Spinner spinner;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.webkit.WebView updateWebView;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 is the slot count: the root plus the five views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentMain = (android.widget.FrameLayout) bindings[4];
        this.contentSlidingpanel = (android.widget.FrameLayout) bindings[5];
        this.slidinglayout = (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[0];
        // Clears the layout tag from the root once mapping has used it; setRootTag then attaches
        // this binding to the root.
        this.slidinglayout.setTag(null);
        this.spinner = (android.widget.Spinner) bindings[2];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.updateWebView = (android.webkit.WebView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag, and executeBindings clears it without updating any view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returning false tells the caller that this layout has no variable with that id.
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
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker throws, instead of being cast to the wrong
        // fields.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
