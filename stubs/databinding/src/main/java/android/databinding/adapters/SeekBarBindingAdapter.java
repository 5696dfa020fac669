// Stand-in for the data-binding runtime's SeekBarBindingAdapter (com.android.databinding:adapters): sets the progress when it changed.
package android.databinding.adapters;

import android.widget.SeekBar;

public class SeekBarBindingAdapter {
    public static void setProgress(SeekBar view, int progress) {
        if (view.getProgress() != progress) view.setProgress(progress);
    }
}
