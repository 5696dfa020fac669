package ru.syvitro.foxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import ru.syvitro.foxy.activity.LoginActivity;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.server.VkServer;
import ru.syvitro.foxy.service.MusicService;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Foxy on Robolectric (its host here) against the stand-in server. It starts the server with the sample
 * data, launches the launcher activity, goes through VK sign-in, lands on MainActivity with My audio, prints the
 * texts the screen shows and saves a PNG of it to target/foxy-start.png. Its static methods are the host's part
 * that the tests use too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        VkServer server = startServer();
        MainActivity main = signIn();
        View list = main.findViewById(R.id.rcv_audio);
        SwipeRefreshLayout loading = main.findViewById(R.id.swiperefresh);
        waitFor(() -> ((ViewGroup) list).getChildCount() > 0 && !loading.isRefreshing());
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Foxy shows:" + texts);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/foxy-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Starts the stand-in server on a free port of 127.0.0.1 and points the app and the VK SDK at it. */
    public static VkServer startServer() throws Exception {
        VkServer server = new VkServer(0, new File("stubs/vk-server/data/sample.json"));
        server.start();
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("vk.api.url", url);
        SharedPrefsUtils.getInstance().writeString(Constants.SERVER_URL_KEY, url);
        return server;
    }

    /** Launches LoginActivity and does what Android does around VK sign-in; returns the MainActivity it opens. */
    public static MainActivity signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        if (signIn != null) {
            Activity vk = Robolectric.buildActivity(VKServiceActivity.class, signIn.intent).setup().get();
            waitFor(vk::isFinishing);
            shadowOf(login).receiveResult(signIn.intent, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
            waitFor(login::isFinishing);
        }
        return open(shadowOf(login).getNextStartedActivity());
    }

    /** Opens MainActivity from its intent, with MusicService ready to be bound as Android would create it. */
    public static MainActivity open(Intent intent) throws Exception {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Appends the text of every TextView on the screen under the view, one per line. */
    public static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('\n').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
