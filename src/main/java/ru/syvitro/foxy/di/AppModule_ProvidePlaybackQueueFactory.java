/*
 * Supplies the playback queue list from AppModule.providePlaybackQueue and throws
 * NullPointerException if the module returns null. Under DoubleCheck in DaggerAppComponent, the
 * same mutable ArrayList reaches MusicService, BaseMusicFragment and NowPlayingFragment, so a
 * change made by one is seen by all.
 */
package ru.syvitro.foxy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import ru.syvitro.foxy.model.AudioModel;

public final class AppModule_ProvidePlaybackQueueFactory implements Factory<ArrayList<AudioModel>> {

    private final AppModule module;

    public AppModule_ProvidePlaybackQueueFactory(final AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ArrayList<AudioModel> get() {
        return Preconditions.checkNotNull(
                module.providePlaybackQueue(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<ArrayList<AudioModel>> create(final AppModule module) {
        return new AppModule_ProvidePlaybackQueueFactory(module);
    }
}
