// Stand-in for the VK Android SDK's VKRequest (com.vk:androidsdk): GET {vk.api.url}/method/<name>, parsed with Gson off the main thread.
package com.vk.sdk.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.model.VKList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Map;
import java.util.function.Supplier;

public class VKRequest {
    private final String method;
    private final VKParameters params;
    private final Class<?> itemType;
    private final Supplier<VKList<?>> listType;

    VKRequest(String method, VKParameters params, Class<?> itemType, Supplier<VKList<?>> listType) {
        this.method = method;
        this.params = params;
        this.itemType = itemType;
        this.listType = listType;
    }

    public void executeWithListener(VKRequestListener listener) {
        new Thread(() -> {
            Runnable done;
            try {
                done = complete(listener, new VKResponse());
            } catch (Exception e) {
                VKError error = new VKError(e.getMessage() != null ? e.getMessage() : e.toString());
                done = () -> listener.onError(error);
            }
            new Handler(Looper.getMainLooper()).post(done);
        }).start();
    }

    @SuppressWarnings("unchecked")
    private Runnable complete(VKRequestListener listener, VKResponse response) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("vk.api.url", "https://api.vk.com") + "/method/" + method + "?");
        for (Map.Entry<String, Object> p : params.entrySet())
            url.append(Uri.encode(p.getKey())).append('=').append(Uri.encode(String.valueOf(p.getValue()))).append('&');
        VKAccessToken token = VKAccessToken.currentToken();
        // Only the given parameters and the token are sent; the SDK's requests also add its API
        // version and language.
        url.append("access_token=").append(token == null ? "" : Uri.encode(token.accessToken));
        JsonObject o;
        try (Reader r = new InputStreamReader(new URL(url.toString()).openStream(), "UTF-8")) {
            o = JsonParser.parseReader(r).getAsJsonObject();
        }
        // An API error reaches onError as just its error_msg text, where the SDK's VKError also
        // carries the API error object and code.
        if (o.has("error")) throw new IOException(o.getAsJsonObject("error").get("error_msg").getAsString());
        JsonElement res = o.get("response");
        VKList<Object> list = (VKList<Object>) listType.get();
        Gson gson = new Gson();
        for (JsonElement item : res.isJsonArray() ? res.getAsJsonArray() : res.getAsJsonObject().getAsJsonArray("items"))
            list.add(gson.fromJson(item, itemType));
        response.parsedModel = list;
        return () -> listener.onComplete(response);
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
