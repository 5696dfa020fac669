// Stand-in for Dexter's DexterActivity (com.karumi:dexter): asks Android and answers the listener.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Never calls onPermissionRationaleShouldBeShown, which Dexter calls when Android suggests a
 * rationale; the pending listener hears a grant or denial once, then the activity finishes.
 */
public class DexterActivity extends Activity {
    static final String EXTRA_PERMISSION = "permission";
    static PermissionListener pendingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{getIntent().getStringExtra(EXTRA_PERMISSION)}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = pendingListener;
        pendingListener = null;
        PermissionRequest request = new PermissionRequest(getIntent().getStringExtra(EXTRA_PERMISSION));
        if (listener != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                listener.onPermissionGranted(new PermissionGrantedResponse(request));
            else
                listener.onPermissionDenied(new PermissionDeniedResponse(request));
        }
        finish();
    }
}
