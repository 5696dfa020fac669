// Stand-in for the Android support library's SwipeRefreshLayout (com.android.support:swiperefreshlayout): a FrameLayout
// where a downward drag of 64dp, started while its first child is scrolled to the top, starts a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private final int touchSlop;
    private final float trigger;
    private float startY;
    private boolean armed, pulling;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Only stores the flag; no spinner is drawn as in the real layout.
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float dy = e.getY() - startY;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
            pulling = false;
            armed = !refreshing && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
        } else if (armed && dy > touchSlop) {
            pulling = true;
            // Fires mid-drag once past the trigger; the real layout waits for the finger to lift
            // past it.
            if (dy > trigger) {
                armed = false;
                refreshing = true;
                if (listener != null) listener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pulling; // a pull takes the touch away from the content
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
