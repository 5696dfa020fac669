// Stand-in for Glide (com.github.bumptech.glide:glide).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    /**
     * New manager per call; Glide reuses one per activity or application.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
