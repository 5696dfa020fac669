/*
 * Fills the three @Inject fields of a BaseMusicFragment from providers. create and the constructor
 * keep the providers. Each injectMembers call then asks every provider for a value, so whether
 * fragments share the same instances depends on how the providers are scoped. A null fragment is
 * rejected with a NullPointerException before any field is touched.
 */
package ru.syvitro.foxy.base;

import android.databinding.ObservableField;
import android.graphics.Bitmap;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

import ru.syvitro.foxy.model.AudioModel;

public final class BaseMusicFragment_MembersInjector implements MembersInjector<BaseMusicFragment> {
  private final Provider<ObservableField<AudioModel>> currentAudioProvider;

  private final Provider<ArrayList<AudioModel>> playbackQueueProvider;

  private final Provider<ObservableField<Bitmap>> currentAlbumArtProvider;

  public BaseMusicFragment_MembersInjector(
      Provider<ObservableField<AudioModel>> currentAudioProvider,
      Provider<ArrayList<AudioModel>> playbackQueueProvider,
      Provider<ObservableField<Bitmap>> currentAlbumArtProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // fails later in injectMembers.
    assert currentAudioProvider != null;
    this.currentAudioProvider = currentAudioProvider;
    assert playbackQueueProvider != null;
    this.playbackQueueProvider = playbackQueueProvider;
    assert currentAlbumArtProvider != null;
    this.currentAlbumArtProvider = currentAlbumArtProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<BaseMusicFragment> create(
      Provider<ObservableField<AudioModel>> currentAudioProvider,
      Provider<ArrayList<AudioModel>> playbackQueueProvider,
      Provider<ObservableField<Bitmap>> currentAlbumArtProvider) {
    return new BaseMusicFragment_MembersInjector(
        currentAudioProvider, playbackQueueProvider, currentAlbumArtProvider);
  }

  @Override
  public void injectMembers(BaseMusicFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Fields are set in declaration order, and each get() call may build a new value or return a
      // shared one, depending on the provider.
      instance.currentAudio = currentAudioProvider.get();
      instance.playbackQueue = playbackQueueProvider.get();
      instance.currentAlbumArt = currentAlbumArtProvider.get();
    }
  }
}
