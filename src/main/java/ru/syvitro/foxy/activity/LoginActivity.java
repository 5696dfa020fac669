/*
 * Signs the user in through VK, or goes straight to MainActivity when a session already exists. On
 * a fresh start it opens the VK login flow with the audio, friends, groups and offline scopes, and
 * the result comes back through onActivityResult. There the token and user id are saved to
 * preferences, and a users.get request fetches the first name and the 100px photo URL before the
 * main screen opens. Any failure shows the VK error message as a toast, and a failed profile fetch
 * also logs out.
 */
package ru.syvitro.foxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import javax.inject.Inject;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.model.UserModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

public class LoginActivity extends AppCompatActivity {

    @Inject
    UserModel user;

    private final SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything reads user, and it needs Application.onCreate to
        // have built the component first.
        Application.getAppComponent().inject(this);
        if (Utils.isLoggedIn()) {
            openMain();
        } else {
            // openMain is not called on this branch; the activity stays open until the login
            // result arrives in onActivityResult.
            VKSdk.login(this, "audio", "friends", "groups", "offline");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns false for results that did not come from its login
        // request, and those fall through to the default handling below.
        boolean handled = VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                prefs.writeString(Constants.SHARED_PREFS_VK_TOKEN_KEY, token.accessToken);
                prefs.writeString(Constants.SHARED_PREFS_USER_ID, token.userId);
                // The token and user id are already stored before this profile request starts.
                VKApi.users().get(VKParameters.from(VKApiConst.FIELDS, "photo_100")).executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        // users.get without user_ids returns the caller's own profile as a
                        // one-element list, so item 0 is the signed-in user.
                        VKApiUserFull me = (VKApiUserFull) ((VKList<?>) response.parsedModel).get(0);
                        prefs.writeString(Constants.SHARED_PREFS_USER_NAME, me.first_name);
                        prefs.writeString(Constants.SHARED_PREFS_USER_PHOTO_URL, me.photo_100);
                        openMain();
                    }

                    @Override
                    public void onError(VKError error) {
                        // Logs the SDK out, because the name and photo for the main screen could
                        // not be saved.
                        VKSdk.logout();
                        showError(error);
                    }
                });
            }

            @Override
            public void onError(VKError error) {
                showError(error);
            }
        });
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showError(VKError error) {
        Toast.makeText(this, error.errorMessage, Toast.LENGTH_LONG).show();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the login screen off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
