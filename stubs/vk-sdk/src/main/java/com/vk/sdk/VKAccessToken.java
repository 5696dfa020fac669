// Stand-in for the VK Android SDK's VKAccessToken (com.vk:androidsdk): the signed-in user's token, read from VKSdk's prefs.
package com.vk.sdk;

import android.content.SharedPreferences;

public class VKAccessToken {
    public String accessToken;
    public String userId;

    public static VKAccessToken currentToken() {
        SharedPreferences p = VKSdk.prefs();
        if (p.getString(VKSdk.TOKEN, null) == null) return null;
        VKAccessToken t = new VKAccessToken();
        t.accessToken = p.getString(VKSdk.TOKEN, null);
        t.userId = p.getString(VKSdk.USER_ID, null);
        return t;
    }
}
