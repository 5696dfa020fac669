// Stand-in for the VK Android SDK's VKSdk (com.vk:androidsdk): sign-in through VKServiceActivity, token kept in SharedPreferences.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {
    static final String TOKEN = "access_token", USER_ID = "user_id", ERROR = "error", SCOPE = "scope";
    private static final int LOGIN_REQUEST = 10485;
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    static SharedPreferences prefs() {
        return context.getSharedPreferences("vk_sdk", Context.MODE_PRIVATE);
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent(activity, VKServiceActivity.class)
                .putExtra(SCOPE, TextUtils.join(",", scope)), LOGIN_REQUEST);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST) return false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            prefs().edit().putString(TOKEN, data.getStringExtra(TOKEN)).putString(USER_ID, data.getStringExtra(USER_ID)).apply();
            callback.onResult(VKAccessToken.currentToken());
        } else {
            // Cancel and failure both reach onError with only a message, where the SDK's VKError
            // carries an error code such as its cancel code.
            callback.onError(new VKError(data != null ? data.getStringExtra(ERROR) : "Sign-in canceled"));
        }
        return true;
    }

    public static boolean isLoggedIn() {
        return VKAccessToken.currentToken() != null;
    }

    public static void logout() {
        prefs().edit().clear().apply();
    }
}
