/*
 * Supplies app-wide singletons through Dagger. Every class injected from the same component sees
 * one shared playback queue, one current track, one album-art holder, and the same shuffle and
 * repeat flags.
 */
package ru.syvitro.foxy.di;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;

import java.util.ArrayList;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.UserModel;

@Module
public class AppModule {

    @Provides
    @Singleton
    UserModel provideUserModel() {
        return new UserModel();
    }

    @Provides
    @Singleton
    ObservableField<AudioModel> provideCurrentAudio() {
        // Starts empty, so readers must expect null until a track is chosen.
        return new ObservableField<>();
    }

    @Provides
    @Singleton
    ArrayList<AudioModel> providePlaybackQueue() {
        return new ArrayList<>();
    }

    @Provides
    @Singleton
    ObservableField<Bitmap> provideCurrentAlbumArt() {
        return new ObservableField<>();
    }

    /**
     * Named qualifiers tell the two ObservableBoolean bindings apart. Both start as false.
     */
    @Provides
    @Singleton
    @Named("shuffle")
    ObservableBoolean provideShuffleSetting() {
        return new ObservableBoolean();
    }

    @Provides
    @Singleton
    @Named("repeat")
    ObservableBoolean provideRepeatSetting() {
        return new ObservableBoolean();
    }
}
