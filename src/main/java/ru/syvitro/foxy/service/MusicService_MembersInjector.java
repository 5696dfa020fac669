/*
 * Performs Dagger field injection for MusicService. It keeps five providers, and injectMembers
 * takes one value from each and writes it straight into the matching service field: the playback
 * queue, the current audio and album art holders, and the shuffle and repeat flags. Those fields
 * are set only once injection has run. The static single-field methods do the same assignment for
 * one field, using a provider the caller passes in.
 */
package ru.syvitro.foxy.service;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

import ru.syvitro.foxy.model.AudioModel;

public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  private final Provider<ArrayList<AudioModel>> playbackQueueProvider;

  private final Provider<ObservableField<AudioModel>> currentAudioProvider;

  private final Provider<ObservableField<Bitmap>> currentAlbumArtProvider;

  private final Provider<ObservableBoolean> shuffleSettingProvider;

  private final Provider<ObservableBoolean> repeatSettingProvider;

  public MusicService_MembersInjector(
      Provider<ArrayList<AudioModel>> playbackQueueProvider,
      Provider<ObservableField<AudioModel>> currentAudioProvider,
      Provider<ObservableField<Bitmap>> currentAlbumArtProvider,
      Provider<ObservableBoolean> shuffleSettingProvider,
      Provider<ObservableBoolean> repeatSettingProvider) {
    // These asserts check anything only when the JVM runs with assertions enabled. Otherwise a
    // null provider is stored and fails later with a NullPointerException inside injectMembers.
    assert playbackQueueProvider != null;
    this.playbackQueueProvider = playbackQueueProvider;
    assert currentAudioProvider != null;
    this.currentAudioProvider = currentAudioProvider;
    assert currentAlbumArtProvider != null;
    this.currentAlbumArtProvider = currentAlbumArtProvider;
    assert shuffleSettingProvider != null;
    this.shuffleSettingProvider = shuffleSettingProvider;
    assert repeatSettingProvider != null;
    this.repeatSettingProvider = repeatSettingProvider;
  }

  /**
   * Static factory taking the same arguments, in the same order, as the constructor; it adds no
   * checks of its own.
   */
  public static MembersInjector<MusicService> create(
      Provider<ArrayList<AudioModel>> playbackQueueProvider,
      Provider<ObservableField<AudioModel>> currentAudioProvider,
      Provider<ObservableField<Bitmap>> currentAlbumArtProvider,
      Provider<ObservableBoolean> shuffleSettingProvider,
      Provider<ObservableBoolean> repeatSettingProvider) {
    return new MusicService_MembersInjector(
        playbackQueueProvider,
        currentAudioProvider,
        currentAlbumArtProvider,
        shuffleSettingProvider,
        repeatSettingProvider);
  }

  @Override
  public void injectMembers(MusicService instance) {
    // A null target is rejected before any provider is asked for a value, so no provider is
    // touched on this path.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection, in field order. Whether repeated
    // injections receive the same objects depends on how the providers are bound, not on this
    // class.
    instance.playbackQueue = playbackQueueProvider.get();
    instance.currentAudio = currentAudioProvider.get();
    instance.currentAlbumArt = currentAlbumArtProvider.get();
    instance.shuffleSetting = shuffleSettingProvider.get();
    instance.repeatSetting = repeatSettingProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field methods do no null check, so a null instance fails
   * with a NullPointerException at the assignment.
   */
  public static void injectPlaybackQueue(
      MusicService instance, Provider<ArrayList<AudioModel>> playbackQueueProvider) {
    instance.playbackQueue = playbackQueueProvider.get();
  }

  public static void injectCurrentAudio(
      MusicService instance, Provider<ObservableField<AudioModel>> currentAudioProvider) {
    instance.currentAudio = currentAudioProvider.get();
  }

  public static void injectCurrentAlbumArt(
      MusicService instance, Provider<ObservableField<Bitmap>> currentAlbumArtProvider) {
    instance.currentAlbumArt = currentAlbumArtProvider.get();
  }

  public static void injectShuffleSetting(
      MusicService instance, Provider<ObservableBoolean> shuffleSettingProvider) {
    instance.shuffleSetting = shuffleSettingProvider.get();
  }

  public static void injectRepeatSetting(
      MusicService instance, Provider<ObservableBoolean> repeatSettingProvider) {
    instance.repeatSetting = repeatSettingProvider.get();
  }
}
