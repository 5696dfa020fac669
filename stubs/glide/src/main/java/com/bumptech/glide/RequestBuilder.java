// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide:glide): HTTP bitmap loads, resource images.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder<T> {
    int resId;
    private String url;
    private RequestOptions options;
    private RequestListener<T> listener;

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resId);
    }

    @SuppressWarnings("unchecked")
    public void submit() {
        String model = url;
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
                // null/empty/bad url, HTTP error or network failure: reported as a failed load below
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) return;
                if (result != null) listener.onResourceReady((T) result, model, null, DataSource.REMOTE, true);
                else listener.onLoadFailed(new GlideException("Failed to load " + model), model, null, true);
            });
        }).start();
    }
}
