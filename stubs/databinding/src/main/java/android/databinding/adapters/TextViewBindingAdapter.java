// Stand-in for the data-binding runtime's TextViewBindingAdapter (com.android.databinding:adapters): sets the text when it changed.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Spans are ignored here; the library resets text whose spans differ.
        if (!TextUtils.equals(view.getText(), text)) view.setText(text);
    }
}
