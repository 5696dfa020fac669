// Stand-in for the data-binding runtime's ViewDataBinding (com.android.databinding:library): maps a layout's views by tags, ids
// and includes, and runs the generated bindings at once when they change.
package android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    /**
     * Bindings are found through this weak map keyed by root view, where the library stores each
     * binding in a tag on its root view.
     */
    private static final Map<View, ViewDataBinding> ROOTS = new WeakHashMap<>();
    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mRebinding;

    /**
     * localFieldCount is ignored and no field observers exist, so onFieldChange is never called
     * here; the library watches observable fields and rebinds when they change.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) requestRebind();
    }

    // Runs the bindings now (no frame callback); a call made while they run is covered by the loop.
    protected void requestRebind() {
        if (mRebinding) return;
        mRebinding = true;
        try {
            do {
                executeBindings();
            } while (hasPendingBindings());
        } finally {
            mRebinding = false;
        }
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        // Only recorded: requestRebind and executePendingBindings here never consult it, where the
        // library sends them through the outermost binding.
        if (binding != null) binding.mContainingBinding = this;
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executePendingBindings();
    }

    protected void setRootTag(View view) {
        synchronized (ROOTS) {
            ROOTS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View root) {
        synchronized (ROOTS) {
            return ROOTS.get(root);
        }
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] layouts = index >= 0 && includes != null ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int k = layouts == null ? -1 : findInclude(layouts, includes.indexes[index], bindings, child.getTag());
            if (k >= 0) {
                bindings[includes.indexes[index][k]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][k]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int findInclude(String[] layouts, int[] indexes, Object[] bindings, Object tag) {
        for (int k = 0; k < layouts.length; k++) {
            if (bindings[indexes[k]] == null && ("layout/" + layouts[k] + "_0").equals(tag)) return k;
        }
        return -1;
    }

    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
