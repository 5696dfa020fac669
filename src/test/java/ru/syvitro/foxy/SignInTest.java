/*
 * Checks sign-in through the VK SDK against the stub server. Signing in must store the token and
 * user id and show the user's name, and a second LoginActivity must forward straight to
 * MainActivity. A failed sign-in keeps the login screen with an error toast, and logging out
 * returns to LoginActivity.
 */
package ru.syvitro.foxy;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.syvitro.foxy.activity.LoginActivity;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.util.SharedPrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends FoxyBase {

    @Test
    public void signInStoresTheUserAndOpensMainWithHisName() throws Exception {
        MainActivity main = signIn();
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();
        assertEquals("vk-token-1001", prefs.getString("vkToken", null));
        assertEquals("1001", prefs.getString("loginedUserID", null));
        openDrawer(main);
        assertNotNull(findText(main.getWindow().getDecorView(), "Ivan"));

        // Once a user is stored, LoginActivity finishes at once and starts MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSignInShowsTheErrorAndStays() throws Exception {
        // Removing the token from the stub server's data makes the sign-in fail.
        server.data.remove("token");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity starts the SDK's VKServiceActivity for a result. The test runs that
        // activity itself and passes its result code and intent back by hand, since Robolectric
        // does not deliver activity results on its own.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Activity vk = Robolectric.buildActivity(VKServiceActivity.class, request.intent).setup().get();
        waitFor(vk::isFinishing);
        shadowOf(login).receiveResult(request.intent, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"));
        assertFalse(login.isFinishing());
        // Sign-in failed, so the SDK must not report a logged-in user.
        assertFalse(VKSdk.isLoggedIn());
    }

    @Test
    public void logOutReturnsToSignIn() throws Exception {
        MainActivity main = signIn();
        drawer(main, "Log out");
        // Logging out clears the SDK session, finishes MainActivity and starts LoginActivity.
        assertFalse(VKSdk.isLoggedIn());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
