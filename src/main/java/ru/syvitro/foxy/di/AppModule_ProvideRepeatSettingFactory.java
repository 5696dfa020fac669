/*
 * Dagger factory for the repeat flag from AppModule.provideRepeatSetting; each get asks the module
 * again and throws NullPointerException on null. DaggerAppComponent caches the result, so
 * MusicService and NowPlayingFragment share one ObservableBoolean.
 */
package ru.syvitro.foxy.di;

import android.databinding.ObservableBoolean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRepeatSettingFactory implements Factory<ObservableBoolean> {

    private final AppModule module;

    public AppModule_ProvideRepeatSettingFactory(final AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ObservableBoolean get() {
        return Preconditions.checkNotNull(
                module.provideRepeatSetting(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<ObservableBoolean> create(final AppModule module) {
        return new AppModule_ProvideRepeatSettingFactory(module);
    }
}
