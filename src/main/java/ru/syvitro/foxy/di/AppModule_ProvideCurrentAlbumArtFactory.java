/*
 * Dagger factory that calls AppModule.provideCurrentAlbumArt for the album-art observable each
 * time get is called. DaggerAppComponent wraps it in DoubleCheck, so MusicService,
 * BaseMusicFragment and NowPlayingFragment all share one ObservableField instance.
 */
package ru.syvitro.foxy.di;

import android.databinding.ObservableField;
import android.graphics.Bitmap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCurrentAlbumArtFactory implements Factory<ObservableField<Bitmap>> {

    private final AppModule module;

    public AppModule_ProvideCurrentAlbumArtFactory(final AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ObservableField<Bitmap> get() {
        // A null from the module throws NullPointerException here, so a null never reaches an
        // injected field.
        return Preconditions.checkNotNull(
                module.provideCurrentAlbumArt(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<ObservableField<Bitmap>> create(final AppModule module) {
        return new AppModule_ProvideCurrentAlbumArtFactory(module);
    }
}
