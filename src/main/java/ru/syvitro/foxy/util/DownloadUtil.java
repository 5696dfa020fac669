package ru.syvitro.foxy.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import ru.syvitro.foxy.model.AudioModel;

public class DownloadUtil {

    /**
     * @return the name with the characters that a file name can't hold replaced by '_', and the extension
     */
    public static String makeLegalFilename(String name, String extension) {
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim() + "." + extension;
    }

    /**
     * Hands the track's URL to Android's DownloadManager, into the public Music folder
     */
    public static void downloadTrack(Activity activity, AudioModel audio) {
        String name = audio.artist + " - " + audio.title;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, makeLegalFilename(name, "mp3"));
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
