package ru.syvitro.foxy.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.model.AudioModel;

/**
 * Downloads one AudioModel to CACHE_DIR under its id while holding a wake lock. A null result
 * means success; any other result is an error text and shows a toast.
 */
public class CacheUtil extends AsyncTask<AudioModel, Integer, String> {

    private Context context = null;
    private PowerManager.WakeLock wakeLock = null;
    private AudioModel currentAudio = null;
    private ArrayList<CacheUtilListener> listeners = null;
    private String path = null;
    private boolean isCompleted = false;

    /**
     * CacheUtilListener for progress changed
     */
    public interface CacheUtilListener {
        void onCacheProgressChange(int percentage);

        void setFileSize(int fileSize);

        void onCachingComplete();
    }

    /**
     * @param context context
     */
    public CacheUtil(Context context) {
        this.context = context;
    }

    /**
     * Register listener
     *
     * @param listener listener instance
     */
    public void registerListener(CacheUtilListener listener) {
        // The list is created on first registration, so at least one listener must be registered
        // before execute(), because the loops below read listeners directly.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // take CPU lock to prevent CPU from going off
        // if the user presses the power button during download

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
    }

    @Override
    protected String doInBackground(AudioModel... data) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // Only the first argument is downloaded; any others are ignored.
        currentAudio = data[0];

        // CACHE_DIR ends with a slash, so the id becomes the file name.
        path = Constants.CACHE_DIR + currentAudio.id;

        try {
            URL url = new URL(currentAudio.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            for (CacheUtilListener l : listeners) {
                l.setFileSize(fileLength);
            }

            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(path);

            byte[] buffer = new byte[4096];
            // A long here keeps total * 100 from overflowing; e.g. 1000 of 4000 bytes gives 25.
            long total = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    onCancelled();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(buffer, 0, count);
            }
        } catch (Exception e) {
            // Deleting the partial cache file
            if (output != null)
                FileUtil.delete(path);
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        for (CacheUtilListener l : listeners) {
            l.onCacheProgressChange(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The lock is released on both the success and the error path.
        wakeLock.release();

        if (result == null) {
            for (CacheUtilListener l : listeners) {
                isCompleted = true;

                l.onCachingComplete();
            }
        } else {
            Toast.makeText(context, R.string.unable_to_cache, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // called twice when cancelled while running: from doInBackground and by AsyncTask
        if (wakeLock.isHeld())
            wakeLock.release();

        // Deleting cache file
        if (path != null)
            FileUtil.delete(path);
    }
}
