/*
 * Dagger factory that returns the result of AppModule.provideUserModel and throws
 * NullPointerException if it is null. DaggerAppComponent caches it, so MainActivity and
 * LoginActivity receive the same UserModel instance.
 */
package ru.syvitro.foxy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvitro.foxy.model.UserModel;

public final class AppModule_ProvideUserModelFactory implements Factory<UserModel> {

    private final AppModule module;

    public AppModule_ProvideUserModelFactory(final AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserModel get() {
        return Preconditions.checkNotNull(
                module.provideUserModel(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * DaggerAppComponent.initialize calls this once per component and wraps the result in
     * DoubleCheck.
     */
    public static Factory<UserModel> create(final AppModule module) {
        return new AppModule_ProvideUserModelFactory(module);
    }
}
