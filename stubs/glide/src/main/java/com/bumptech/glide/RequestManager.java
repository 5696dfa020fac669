// Stand-in for Glide's RequestManager (com.github.bumptech.glide:glide).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }

    public RequestBuilder<Drawable> load(int resId) {
        RequestBuilder<Drawable> builder = new RequestBuilder<>();
        builder.resId = resId;
        return builder;
    }
}
