// Stand-in for the Android support library's Snackbar (com.android.support:design): a bar (TextView + Button) added at
// the bottom of the content FrameLayout (else the nearest FrameLayout ancestor) and removed after the duration.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    /**
     * Milliseconds here, used directly as the delay; the support library's LENGTH_LONG is a flag,
     * not a time.
     */
    public static final int LENGTH_LONG = 2750; // milliseconds
    private final FrameLayout parent;
    private final LinearLayout bar;
    private final int duration;

    private Snackbar(FrameLayout parent, int resId, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new LinearLayout(parent.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setText(resId);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static Snackbar make(View view, int resId, int duration) {
        FrameLayout found = null;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof FrameLayout) {
                found = (FrameLayout) v;
                if (v.getId() == android.R.id.content) break;
            }
        }
        return new Snackbar(found, resId, duration);
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(resId);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        bar.addView(button);
        return this;
    }

    /**
     * No queue: each show adds its bar at once, where the real Snackbar shows one at a time.
     */
    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.postDelayed(this::dismiss, duration);
    }

    private void dismiss() {
        parent.removeView(bar);
    }
}
