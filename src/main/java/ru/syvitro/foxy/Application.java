/*
 * Sets up process-wide state when the app starts: preferences, the database controller, the cache
 * directory, the VK SDK and the cookie sync manager. It then builds the dependency graph that
 * activities and fragments read through getAppComponent.
 */
package ru.syvitro.foxy;

import android.webkit.CookieSyncManager;

import com.vk.sdk.VKSdk;

import java.io.File;

import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.di.AppComponent;
import ru.syvitro.foxy.di.AppModule;
import ru.syvitro.foxy.di.DaggerAppComponent;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class Application extends android.app.Application {

    /**
     * Null until onCreate has run, so getAppComponent returns null if it is called before the
     * application object is created.
     */
    private static AppComponent appComponent = null;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefsUtils.init(this);
        DatabaseController.init(this);
        new File(Constants.CACHE_DIR).mkdirs();
        VKSdk.initialize(this);
        CookieSyncManager.createInstance(this);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule()).build();
    }
}
