/*
 * Abstract base for the app's activities. onCreate runs the subclass's inject() before the
 * platform setup, and abstract download and ad callbacks let fragments notify the host. The class
 * also serves as a Dexter single-permission listener, storing the grant or denial as the
 * shared-preferences caching flag that BaseMusicFragment.downloadAudio checks before any download.
 */
package ru.syvitro.foxy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public abstract class BaseActivity extends AppCompatActivity implements PermissionListener {

    /**
     * Called by BaseMusicFragment.downloadAudio once a cached copy or a URL request has been
     * started.
     */
    public abstract void downloadStarted();

    public abstract void onAdLoaded(int adHeight);

    public abstract void onAdClosed();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so injected fields already exist while the superclass sets
        // up.
        inject();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    protected abstract void inject();

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // Granting enables downloads by setting the caching flag to true.
        SharedPrefsUtils.getInstance().writeBoolean(Constants.SHARED_PREFS_IS_CACHING_ALLOWED, true);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // Denial writes false, so downloadAudio shows a toast instead of downloading.
        SharedPrefsUtils.getInstance().writeBoolean(Constants.SHARED_PREFS_IS_CACHING_ALLOWED, false);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

    }
}
