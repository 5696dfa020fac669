/*
 * Fills LoginActivity's injected user field from a provider when the activity asks the app
 * component to inject it.
 */
package ru.syvitro.foxy.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvitro.foxy.model.UserModel;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<UserModel> userProvider;

  public LoginActivity_MembersInjector(Provider<UserModel> userProvider) {
    // assert runs only when JVM assertions are enabled, so a null provider may not be caught here
    // on a device.
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<UserModel> userProvider) {
    return new LoginActivity_MembersInjector(userProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get again on every injection; whether the same UserModel comes back depends on the
    // provider's scope.
    instance.user = userProvider.get();
  }
}
