// Stand-in for the Android support library's LinearLayoutManager (com.android.support:recyclerview-v7): vertical only.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * Both arguments are ignored; the real manager honors orientation and reverseLayout.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int getItemCount() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    public int findLastVisibleItemPosition() {
        if (recyclerView == null) return -1;
        int bottom = recyclerView.getScrollY() + recyclerView.getHeight();
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            if (recyclerView.getChildAt(i).getTop() < bottom) return i;
        }
        return -1;
    }
}
