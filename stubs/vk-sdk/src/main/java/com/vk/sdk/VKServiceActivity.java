// Stand-in for the VK Android SDK's VKServiceActivity (com.vk:androidsdk): sign-in screen that gets a token from {vk.api.url}/oauth/token.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class VKServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no sign-in page: it fetches a token by plain GET from this URL and finishes, where
        // the SDK shows VK's authorization screen.
        String url = System.getProperty("vk.api.url", "https://api.vk.com") + "/oauth/token?scope="
                + Uri.encode(getIntent().getStringExtra(VKSdk.SCOPE));
        new Thread(() -> {
            Intent data = new Intent();
            int result = RESULT_OK;
            try (Reader r = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                data.putExtra(VKSdk.TOKEN, o.get("access_token").getAsString()).putExtra(VKSdk.USER_ID, o.get("user_id").getAsString());
            } catch (Exception e) {
                result = RESULT_CANCELED;
                data.putExtra(VKSdk.ERROR, "Sign-in failed: " + e);
            }
            int code = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                setResult(code, data);
                finish();
            });
        }).start();
    }
}
