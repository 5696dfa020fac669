/*
 * Dagger factory that wraps AppModule.provideCurrentAudio; get calls the module method each time
 * and rejects null. DaggerAppComponent caches the result with DoubleCheck, so MainActivity,
 * MusicService and both music fragments observe the same ObservableField.
 */
package ru.syvitro.foxy.di;

import android.databinding.ObservableField;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvitro.foxy.model.AudioModel;

public final class AppModule_ProvideCurrentAudioFactory implements Factory<ObservableField<AudioModel>> {

    private final AppModule module;

    public AppModule_ProvideCurrentAudioFactory(final AppModule module) {
        // This is a plain assert, so the check only runs when JVM assertions are enabled;
        // otherwise a null module shows up later as a NullPointerException in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ObservableField<AudioModel> get() {
        return Preconditions.checkNotNull(
                module.provideCurrentAudio(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<ObservableField<AudioModel>> create(final AppModule module) {
        return new AppModule_ProvideCurrentAudioFactory(module);
    }
}
