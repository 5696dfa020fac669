/*
 * Declares the Dagger component for the app, built from AppModule under @Singleton scope. Each
 * object it provides is created once per built component and shared by every class it injects. A
 * caller passes its activity, adapter, fragment, service or manager to the matching inject
 * overload, and DaggerAppComponent implements each overload.
 */
package ru.syvitro.foxy.di;

import dagger.Component;

import javax.inject.Singleton;

import ru.syvitro.foxy.activity.LoginActivity;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.adapter.AudioAdapter;
import ru.syvitro.foxy.adapter.SettingsAdapter;
import ru.syvitro.foxy.apimanager.RequestManager;
import ru.syvitro.foxy.base.BaseMusicFragment;
import ru.syvitro.foxy.fragment.ExcludedAudiosFragment;
import ru.syvitro.foxy.fragment.NowPlayingFragment;
import ru.syvitro.foxy.fragment.SettingsFragment;
import ru.syvitro.foxy.service.MusicService;

/**
 * The scope ties each provided object's lifetime to one component instance, not to the process, so
 * building a second component yields a second set of objects.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    // Activities
    void inject(LoginActivity activity);

    void inject(MainActivity activity);

    // Adapters
    void inject(AudioAdapter adapter);

    void inject(SettingsAdapter adapter);

    // ApiManagers
    void inject(RequestManager manager);

    // This will inject into base class
    void inject(BaseMusicFragment fragment);

    // Fragments
    void inject(ExcludedAudiosFragment fragment);

    void inject(NowPlayingFragment fragment);

    void inject(SettingsFragment fragment);

    // Services
    void inject(MusicService service);

}
