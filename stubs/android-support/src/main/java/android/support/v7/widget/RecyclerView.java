// Stand-in for the Android support library's RecyclerView (com.android.support:recyclerview-v7): a vertical LinearLayout
// whose child i is the view of adapter item i; it scrolls its content (scrollTo/scrollBy, finger drag) within bounds.
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final long NO_ID = -1;
    Adapter<?> adapter;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int pendingPosition = -1;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;
    private int shownFirst = -1, shownLast = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only links the manager; items are always stacked by the LinearLayout itself, and no relayout
     * is requested as the real RecyclerView does.
     */
    public void setLayoutManager(LayoutManager layout) {
        layout.recyclerView = this;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        adapter.recyclerView = this;
        adapter.notifyDataSetChanged();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        pendingPosition = position;
        if (isLaidOut() && !isLayoutRequested()) scrollToPending();
    }

    private void scrollToPending() {
        View child = getChildAt(pendingPosition);
        pendingPosition = -1;
        if (child == null) return;
        if (child.getTop() < getScrollY()) scrollTo(0, child.getTop());
        else if (child.getBottom() > getScrollY() + getHeight()) scrollTo(0, child.getBottom() - getHeight());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // items take their full height, as if the list were endless; the list itself takes what it is given
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(0, getScrollY()); // stay within the content after it changed
        if (pendingPosition >= 0) scrollToPending();
        // as the real RecyclerView: a layout that changes the shown items calls the scroll listeners' onScrolled(0, 0)
        int first = -1, last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getBottom() > getScrollY() && getChildAt(i).getTop() < getScrollY() + getHeight()) {
                if (first < 0) first = i;
                last = i;
            }
        }
        if (first == shownFirst && last == shownLast) return;
        shownFirst = first;
        shownLast = last;
        for (OnScrollListener listener : scrollListeners) listener.onScrolled(this, 0, 0);
    }

    @Override
    protected int computeVerticalScrollRange() {
        int n = getChildCount();
        return n == 0 ? 0 : getChildAt(n - 1).getBottom() + getPaddingBottom();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, computeVerticalScrollRange() - getHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : scrollListeners) listener.onScrolled(this, l - oldl, t - oldt);
    }

    // as the real RecyclerView: the item views' state is not saved (their views share ids), only the list's own
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - lastY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Moves the content by the finger's travel but gives no fling on release, unlike the real
        // RecyclerView.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) scrollBy(0, (int) (lastY - e.getY()));
        lastY = e.getY();
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // every change rebuilds all item views, so ids are not needed
        }

        /**
         * Creates and binds a holder for every item at once, all as view type 0, where the real
         * RecyclerView binds only visible items and reuses holders.
         */
        public void notifyDataSetChanged() {
            if (recyclerView == null) return;
            recyclerView.removeAllViews();
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(recyclerView, 0);
                holder.position = i;
                onBindViewHolder(holder, i);
                recyclerView.addView(holder.itemView);
            }
        }

        public void notifyItemInserted(int position) {
            // Rebuilds every item view, where the real adapter adds one item at position and
            // animates it.
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
