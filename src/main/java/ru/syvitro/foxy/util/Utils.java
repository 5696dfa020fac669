package ru.syvitro.foxy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.vk.sdk.VKSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isLoggedIn() {
        return VKSdk.isLoggedIn();
    }

    /**
     * Copy file
     *
     * @param src  source path
     * @param dest destination path, its folder is created when missing
     * @return true when copied, false when there is no source file
     */
    public static boolean copy(String src, String dest) throws IOException {
        File source = new File(src);
        if (!source.isFile()) {
            return false;
        }
        File destination = new File(dest);
        destination.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return true;
    }

    /**
     * Ask for the storage permission, the activity's PermissionListener gets the answer
     */
    public static void checkPermissions(Activity activity) {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener((PermissionListener) activity)
                .check();
    }
}
