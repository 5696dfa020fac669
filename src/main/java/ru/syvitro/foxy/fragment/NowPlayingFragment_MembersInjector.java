/*
 * Fills five fields of a NowPlayingFragment from javax.inject Providers: the current audio, the
 * playback queue, the album art bitmap, and the shuffle and repeat flags. The providers are handed
 * over once, through the constructor or create, and kept. Each injectMembers call then asks every
 * provider for a value and assigns it straight to the fragment's fields. Because of this, those
 * fields must be reachable from this package. Two static helpers set only the shuffle or only the
 * repeat field.
 */
package ru.syvitro.foxy.fragment;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

import ru.syvitro.foxy.model.AudioModel;

public final class NowPlayingFragment_MembersInjector implements MembersInjector<NowPlayingFragment> {
  private final Provider<ObservableField<AudioModel>> currentAudioProvider;

  private final Provider<ArrayList<AudioModel>> playbackQueueProvider;

  private final Provider<ObservableField<Bitmap>> currentAlbumArtProvider;

  private final Provider<ObservableBoolean> shuffleSettingProvider;

  private final Provider<ObservableBoolean> repeatSettingProvider;

  public NowPlayingFragment_MembersInjector(
      Provider<ObservableField<AudioModel>> currentAudioProvider,
      Provider<ArrayList<AudioModel>> playbackQueueProvider,
      Provider<ObservableField<Bitmap>> currentAlbumArtProvider,
      Provider<ObservableBoolean> shuffleSettingProvider,
      Provider<ObservableBoolean> repeatSettingProvider) {
    // These null checks run only when Java assertions are enabled. Without them a null provider is
    // stored, and the failure comes later when get() is called.
    assert currentAudioProvider != null;
    this.currentAudioProvider = currentAudioProvider;
    assert playbackQueueProvider != null;
    this.playbackQueueProvider = playbackQueueProvider;
    assert currentAlbumArtProvider != null;
    this.currentAlbumArtProvider = currentAlbumArtProvider;
    assert shuffleSettingProvider != null;
    this.shuffleSettingProvider = shuffleSettingProvider;
    assert repeatSettingProvider != null;
    this.repeatSettingProvider = repeatSettingProvider;
  }

  /**
   * Static factory that has the same effect as calling the constructor with the same five
   * providers.
   */
  public static MembersInjector<NowPlayingFragment> create(
      Provider<ObservableField<AudioModel>> currentAudioProvider,
      Provider<ArrayList<AudioModel>> playbackQueueProvider,
      Provider<ObservableField<Bitmap>> currentAlbumArtProvider,
      Provider<ObservableBoolean> shuffleSettingProvider,
      Provider<ObservableBoolean> repeatSettingProvider) {
    return new NowPlayingFragment_MembersInjector(
        currentAudioProvider,
        playbackQueueProvider,
        currentAlbumArtProvider,
        shuffleSettingProvider,
        repeatSettingProvider);
  }

  @Override
  public void injectMembers(NowPlayingFragment instance) {
    // Rejects a null fragment with a clear message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, in this order. Whatever instance it
    // returns is what the fragment holds.
    instance.currentAudio = currentAudioProvider.get();
    instance.playbackQueue = playbackQueueProvider.get();
    instance.currentAlbumArt = currentAlbumArtProvider.get();
    instance.shuffleSetting = shuffleSettingProvider.get();
    instance.repeatSetting = repeatSettingProvider.get();
  }

  /**
   * Sets only shuffleSetting from the given provider and leaves the other fields untouched. A null
   * instance fails at the field write.
   */
  public static void injectShuffleSetting(
      NowPlayingFragment instance, Provider<ObservableBoolean> shuffleSettingProvider) {
    instance.shuffleSetting = shuffleSettingProvider.get();
  }

  public static void injectRepeatSetting(
      NowPlayingFragment instance, Provider<ObservableBoolean> repeatSettingProvider) {
    instance.repeatSetting = repeatSettingProvider.get();
  }
}
