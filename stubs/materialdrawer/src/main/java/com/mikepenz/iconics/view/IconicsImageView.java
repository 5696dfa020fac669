// Stand-in for Iconics' IconicsImageView (com.mikepenz:iconics-core): a plain ImageView.
package com.mikepenz.iconics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconicsImageView extends ImageView {

    public IconicsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
