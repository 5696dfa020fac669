/*
 * Dagger-generated implementation of AppComponent that turns one AppModule into shared objects and
 * passes them to the app's classes. Builder collects the module, and the constructor runs
 * initialize once. Initialize wires each module factory into a caching provider, then builds one
 * members injector per class from those providers. Each inject call delegates to the matching
 * injector, so every injected class reads the same cached instances for the component's lifetime.
 * Five targets have no injector and are left untouched.
 */
package ru.syvitro.foxy.di;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import ru.syvitro.foxy.activity.LoginActivity;
import ru.syvitro.foxy.activity.LoginActivity_MembersInjector;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.activity.MainActivity_MembersInjector;
import ru.syvitro.foxy.adapter.AudioAdapter;
import ru.syvitro.foxy.adapter.SettingsAdapter;
import ru.syvitro.foxy.apimanager.RequestManager;
import ru.syvitro.foxy.base.BaseMusicFragment;
import ru.syvitro.foxy.base.BaseMusicFragment_MembersInjector;
import ru.syvitro.foxy.fragment.ExcludedAudiosFragment;
import ru.syvitro.foxy.fragment.NowPlayingFragment;
import ru.syvitro.foxy.fragment.NowPlayingFragment_MembersInjector;
import ru.syvitro.foxy.fragment.SettingsFragment;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.UserModel;
import ru.syvitro.foxy.service.MusicService;
import ru.syvitro.foxy.service.MusicService_MembersInjector;

public final class DaggerAppComponent implements AppComponent {

    /**
     * Members injectors built in initialize from the providers below; each one copies provider
     * values into the injected fields of its target.
     */
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private MembersInjector<LoginActivity> loginActivityMembersInjector;
    private MembersInjector<BaseMusicFragment> baseMusicFragmentMembersInjector;
    private MembersInjector<NowPlayingFragment> nowPlayingFragmentMembersInjector;
    private MembersInjector<MusicService> musicServiceMembersInjector;
    /**
     * Providers, each a DoubleCheck around a module factory: the first get calls the AppModule
     * method and stores the result, and later gets return that stored object.
     */
    private Provider<UserModel> provideUserModelProvider;
    private Provider<ObservableField<AudioModel>> provideCurrentAudioProvider;
    private Provider<ArrayList<AudioModel>> providePlaybackQueueProvider;
    private Provider<ObservableField<Bitmap>> provideCurrentAlbumArtProvider;
    private Provider<ObservableBoolean> provideShuffleSettingProvider;
    private Provider<ObservableBoolean> provideRepeatSettingProvider;

    /**
     * Private, so instances come only from Builder.build, which has already checked that the
     * module is set.
     */
    private DaggerAppComponent(final Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck runs the module method at most once per component, lazily on the first get,
        // and locks so that concurrent first calls still produce one instance.
        provideUserModelProvider = DoubleCheck.provider(AppModule_ProvideUserModelFactory.create(builder.appModule));
        provideCurrentAudioProvider = DoubleCheck.provider(AppModule_ProvideCurrentAudioFactory.create(builder.appModule));
        // MainActivity gets the user model and the current audio, and both providers are assigned
        // just above; create captures a provider field's current value, so it must be set first.
        mainActivityMembersInjector = MainActivity_MembersInjector.create(provideUserModelProvider, provideCurrentAudioProvider);
        loginActivityMembersInjector = LoginActivity_MembersInjector.create(provideUserModelProvider);
        providePlaybackQueueProvider = DoubleCheck.provider(AppModule_ProvidePlaybackQueueFactory.create(builder.appModule));
        provideCurrentAlbumArtProvider = DoubleCheck.provider(AppModule_ProvideCurrentAlbumArtFactory.create(builder.appModule));
        provideShuffleSettingProvider = DoubleCheck.provider(AppModule_ProvideShuffleSettingFactory.create(builder.appModule));
        provideRepeatSettingProvider = DoubleCheck.provider(AppModule_ProvideRepeatSettingFactory.create(builder.appModule));
        // This line must stay after the queue, album-art, shuffle and repeat providers are
        // assigned, or the MusicService injector would capture null providers.
        musicServiceMembersInjector = MusicService_MembersInjector.create(providePlaybackQueueProvider, provideCurrentAudioProvider, provideCurrentAlbumArtProvider, provideShuffleSettingProvider, provideRepeatSettingProvider);
        // BaseMusicFragment receives only current audio, the queue and album art; the
        // NowPlayingFragment injector below also gets the shuffle and repeat flags.
        baseMusicFragmentMembersInjector = BaseMusicFragment_MembersInjector.create(provideCurrentAudioProvider, providePlaybackQueueProvider, provideCurrentAlbumArtProvider);
        nowPlayingFragmentMembersInjector = NowPlayingFragment_MembersInjector.create(provideCurrentAudioProvider, providePlaybackQueueProvider, provideCurrentAlbumArtProvider, provideShuffleSettingProvider, provideRepeatSettingProvider);
    }

    @Override
    public void inject(final MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final LoginActivity activity) {
        loginActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final MusicService service) {
        musicServiceMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(final BaseMusicFragment fragment) {
        baseMusicFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final NowPlayingFragment fragment) {
        nowPlayingFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * MembersInjectors.noOp does nothing, so this method and the four below leave their argument
     * unchanged and read no provider.
     */
    @Override
    public void inject(final RequestManager manager) {
        MembersInjectors.noOp().injectMembers(manager);
    }

    @Override
    public void inject(final AudioAdapter adapter) {
        MembersInjectors.noOp().injectMembers(adapter);
    }

    @Override
    public void inject(final SettingsAdapter adapter) {
        MembersInjectors.noOp().injectMembers(adapter);
    }

    @Override
    public void inject(final ExcludedAudiosFragment fragment) {
        MembersInjectors.noOp().injectMembers(fragment);
    }

    @Override
    public void inject(final SettingsFragment fragment) {
        MembersInjectors.noOp().injectMembers(fragment);
    }

    /**
     * Fluent builder; appModule must be called before build.
     */
    public static final class Builder {

        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Fails at build time rather than at the first provider get.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(final AppModule appModule) {
            // Rejects null at once with NullPointerException; calling it again replaces the module
            // set earlier.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
