/*
 * Sets MainActivity's user and currentAudio fields from two providers when the activity is
 * injected through the app component. Both fields are assigned on every call, user first. A null
 * activity raises NullPointerException before either provider is touched.
 */
package ru.syvitro.foxy.activity;

import android.databinding.ObservableField;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.UserModel;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserModel> userProvider;

  private final Provider<ObservableField<AudioModel>> currentAudioProvider;

  public MainActivity_MembersInjector(
      Provider<UserModel> userProvider,
      Provider<ObservableField<AudioModel>> currentAudioProvider) {
    assert userProvider != null;
    this.userProvider = userProvider;
    assert currentAudioProvider != null;
    this.currentAudioProvider = currentAudioProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<UserModel> userProvider,
      Provider<ObservableField<AudioModel>> currentAudioProvider) {
    return new MainActivity_MembersInjector(userProvider, currentAudioProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.user = userProvider.get();
    // currentAudio is an ObservableField, so if the provider hands out a shared instance, views
    // bound to it see the same current track.
    instance.currentAudio = currentAudioProvider.get();
  }
}
