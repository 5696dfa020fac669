// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide:glide): HTTP bitmap loads, resource images; as Glide,
// a request into an ImageView replaces the one before on that view, whose result then never reaches it.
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
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Unlike Glide, options are kept but never applied, nothing is cached, and a fetched bitmap never
 * reaches the view; only the listener gets it.
 */
public class RequestBuilder<T> {
    private static final Map<ImageView, Object> REQUESTS = new WeakHashMap<>(); // each view's latest request, on the main thread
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
        Object request = new Object();
        REQUESTS.put(view, request);
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(null);
            fetch(() -> REQUESTS.get(view) == request);
        }
    }

    public void submit() {
        fetch(() -> true);
    }

    @SuppressWarnings("unchecked")
    private void fetch(BooleanSupplier isCurrent) {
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
                // Listeners get a null Target, isFirstResource always true and their return
                // ignored; resource-id loads never call them.
                if (listener == null || !isCurrent.getAsBoolean()) return;
                if (result != null) listener.onResourceReady((T) result, model, null, DataSource.REMOTE, true);
                else listener.onLoadFailed(new GlideException("Failed to load " + model), model, null, true);
            });
        }).start();
    }
}
