// Stand-in for Dexter (com.karumi:dexter): single permission check via DexterActivity.
package com.karumi.dexter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class Dexter {
    private final Activity activity;
    private String permission;
    private PermissionListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public Dexter withListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted(new PermissionGrantedResponse(new PermissionRequest(permission)));
        } else {
            // A second check while one is pending replaces the stored listener; Dexter instead
            // reports that a request is already ongoing.
            DexterActivity.pendingListener = listener;
            activity.startActivity(new Intent(activity, DexterActivity.class).putExtra(DexterActivity.EXTRA_PERMISSION, permission));
        }
    }
}
