/*
 * Shared base for music fragments. It binds to MusicService from onStart to onStop, registers as
 * its listener, and watches the shared current-track and album-art observables, forwarding each
 * change to overridable hooks. An AudioDAO built in onCreate handles adding and deleting tracks
 * and fetching download URLs. A download copies an already cached file into the public Music
 * folder or asks AudioDAO for a URL that onGetURL hands to DownloadUtil. Cache removal deletes the
 * file and its database record and can mark the track excluded. Most listener methods are empty
 * defaults for subclasses to override.
 */
package ru.syvitro.foxy.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.apimanager.AudioDAO;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.service.MusicService;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.DownloadUtil;
import ru.syvitro.foxy.util.FileUtil;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

public abstract class BaseMusicFragment extends BaseFragment implements ServiceConnection, MusicService.MusicServiceListener,
        AudioDAO.AudioURLListener, AudioDAO.AudioActionListener {

    /**
     * Singletons are read once at construction and shared with other users of getInstance().
     */
    public DatabaseController databaseController = DatabaseController.getInstance();
    public SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance();

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; null whenever the fragment
     * is not bound.
     */
    protected MusicService musicService;
    protected boolean musicServiceBound;

    /**
     * Created in onCreate; it reports results back to this fragment through the URL and action
     * listener methods below.
     */
    private AudioDAO audioDAO = null;

    @Inject
    public ObservableField<AudioModel> currentAudio;

    @Inject
    public ArrayList<AudioModel> playbackQueue;

    @Inject
    public ObservableField<Bitmap> currentAlbumArt;

    /**
     * Both callbacks are built once in onCreate so that the same instances added in onStart can be
     * removed in onStop; removal matches by instance.
     */
    private Observable.OnPropertyChangedCallback currentAudioCallback;
    private Observable.OnPropertyChangedCallback currentAlbumArtCallback;

    /**
     * Hook for subclasses to inject their own fields after the shared ones are set.
     */
    protected abstract void injectDependencies();

    /**
     * Receives the destination path after a cached file was copied to the Music folder.
     */
    protected abstract void onDownloadComplete(String dest);

    protected abstract void onDownloadFail(AudioModel audio);

    @Override
    protected void inject() {
        // Shared fields are injected first, so subclass injection can already use them.
        Application.getAppComponent().inject(this);
        injectDependencies();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering as both listeners sends URL results to onGetURL and add or delete results to
        // onAddSuccess, onAddFail and the other action callbacks.
        audioDAO = new AudioDAO(parentActivity);
        audioDAO.registerAudioActionListener(this);
        audioDAO.registerURLListener(this);

        // ObservableField notifies on the thread that called set, so this hook runs on that
        // thread.
        currentAudioCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onCurrentAudioChanged(currentAudio.get());
            }
        };
        currentAlbumArtCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int i) {
                // Album-art changes are moved to the UI thread before reaching the hook, since it
                // is meant to update views.
                parentActivity.runOnUiThread(() -> {
                    onCurrentAlbumArtChanged(currentAlbumArt.get());
                });
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected runs later, so
        // musicService is still null right after onStart.
        Intent intent = new Intent(getContext(), MusicService.class);
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        // Observers are active only between onStart and onStop; changes made while stopped are not
        // delivered.
        currentAudio.addOnPropertyChangedCallback(currentAudioCallback);
        currentAlbumArt.addOnPropertyChangedCallback(currentAlbumArtCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the current track and art into the hooks so the UI matches state that changed
        // while the observers were detached.
        AudioModel currentAudio = this.currentAudio.get();
        if (currentAudio != null) {
            onCurrentAudioChanged(currentAudio);
        }
        if (this.currentAlbumArt != null) {
            Bitmap currentAlbumArt = this.currentAlbumArt.get();
            if (currentAlbumArt != null) {
                onCurrentAlbumArtChanged(currentAlbumArt);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The listener is removed before unbinding so the service stops calling back into a
            // stopped fragment.
            if (musicService != null)
                musicService.removeMusicServiceListener(this);
            // Any NullPointerException in this block is printed instead of propagating out of
            // onStop.
            getContext().unbindService(this);
            currentAudio.removeOnPropertyChangedCallback(currentAudioCallback);
            if (currentAlbumArt != null) {
                currentAlbumArt.removeOnPropertyChangedCallback(currentAlbumArtCallback);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void addToMyMusic(AudioModel audioModel) {
        audioDAO.addToMainList(audioModel);
    }

    protected void removeFromMyMusic(AudioModel audioModel) {
        audioDAO.deleteAudio(audioModel);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to MusicService.MusicServiceBinder to reach the service instance
        // directly.
        musicService = ((MusicService.MusicServiceBinder) iBinder).getService();
        musicService.addMusicServiceListener(this);
        musicServiceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        musicServiceBound = false;
        musicService = null;
    }

    @Override
    public void onFinishRequested() {
        // The service's finish request closes the host activity.
        parentActivity.finish();
    }

    /**
     * With updateLink false and a cached track, the file is copied locally; otherwise a fresh URL
     * is requested and the download continues in onGetURL.
     */
    protected void downloadAudio(AudioModel audio, boolean updateLink) {
        // The flag is written by BaseActivity's permission callbacks and defaults to false when
        // unset, so nothing downloads until permission has been granted.
        if (sharedPrefsUtils.getBoolean(Constants.SHARED_PREFS_IS_CACHING_ALLOWED, false)) {
            // Example: artist "A" and title "B" give the name "A - B", which makeLegalFilename
            // turns into the file name with an "mp3" extension.
            String name = audio.artist + " - " + audio.title;
            String dest = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC) + File.separator + DownloadUtil.makeLegalFilename(name, "mp3");
            if (audio.isCached && !updateLink) {
                boolean downloadFromInternet = true;
                // Local tracks live in CACHE_DIR; others use the app's files directory, so id 42
                // gives filesDir + "/42". removeCachedAudio uses the same rule.
                String src = Constants.CACHE_DIR + audio.id;
                if (!audio.isInLocal) {
                    src = parentActivity.getFilesDir() + File.separator + audio.id;
                }

                try {
                    // Copy returning true makes the flag false and reports completion; false or an
                    // IOException leaves it true and reports failure.
                    downloadFromInternet = !Utils.copy(src, dest);
                } catch (IOException e) {
                    // a failed copy is reported as a failed download below
                } finally {
                    if (downloadFromInternet) {
                        onDownloadFail(audio);
                    } else {
                        onDownloadComplete(dest);
                    }
                }
            } else {
                // The stored user id is sent with the request, or "0" if none is saved.
                audioDAO.getUrl(audio, sharedPrefsUtils.getString(Constants.SHARED_PREFS_USER_ID, "0"));
            }
            // Runs on both paths, including after a failed copy, but not when permission is
            // missing.
            parentActivity.downloadStarted();
        } else {
            Toast.makeText(parentActivity, R.string.please_allow_permission, Toast.LENGTH_LONG).show();
        }
    }

    protected void removeCachedAudio(AudioModel audio, boolean shouldExclude) {
        String mPath = Constants.CACHE_DIR + audio.id;
        if (!audio.isInLocal) {
            mPath = parentActivity.getFilesDir() + File.separator + audio.id;
        }
        // The file is deleted and the database record dropped before the model is changed, using
        // the same path rule as downloadAudio.
        FileUtil.delete(mPath);
        audio.isCached = false;
        databaseController.deleteCachedAudio(audio);
        // Exclusion records the track in the database and flags the model; the first time, and
        // until the user opts out, an explanation dialog follows.
        if (shouldExclude) {
            databaseController.insertExcluded(audio);
            audio.isExcluded = true;
            boolean showMessage =
                    sharedPrefsUtils.getBoolean(Constants.FIRST_REMOVE_FROM_CACHE, true);
            if (showMessage) {
                showRemoveCacheDialog();
            }
        }
    }

    private void showRemoveCacheDialog() {
        final View view = View.inflate(parentActivity, R.layout.layout_remove_from_cache_dialog, null);
        new AlertDialog.Builder(parentActivity)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The checkbox is read only when OK is pressed; dismissing the dialog any
                        // other way leaves the preference unchanged.
                        CheckBox checkBox = view.findViewById(R.id.do_not_show_checkbox);
                        if (checkBox.isChecked()) {
                            sharedPrefsUtils.writeBoolean(Constants.FIRST_REMOVE_FROM_CACHE, false);
                        }
                    }
                })
                .show();
    }

    /**
     * Default no-op hooks; subclasses override them to refresh their views.
     */
    protected void onCurrentAudioChanged(AudioModel currentAudio) {
    }

    protected void onCurrentAlbumArtChanged(Bitmap currentAlbumArt) {
    }

    /**
     * No-op defaults from here down let subclasses override only the service and DAO callbacks
     * they need.
     */
    @Override
    public void onMusicServiceException(Exception e) {

    }

    @Override
    public void onPlaybackStateChanged(MusicService.PlaybackState state) {

    }

    @Override
    public void onPlaybackPositionChanged(int position) {

    }

    @Override
    public void onCacheComplete() {

    }

    @Override
    public void setCachingFileSize(int fileSize) {

    }

    @Override
    public void onCacheProgressChange(int progress) {

    }

    @Override
    public void onAddMusicSuccess(AudioModel audio) {

    }

    @Override
    public void onAddSuccess(AudioModel audio) {
        Toast.makeText(parentActivity, R.string.added_to_your_music, Toast.LENGTH_SHORT).show();
        // The notification is refreshed so the service shows the track's new added state.
        musicService.updateNotification(audio);
    }

    @Override
    public void onAddFail() {
        Toast.makeText(parentActivity, R.string.unable_to_music, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSuccess(AudioModel audio) {

    }

    @Override
    public void onDeleteFail() {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onError(boolean isConnectionError) {

    }

    @Override
    public void onGetURL(AudioModel audio) {
        // A missing audio or URL ends in a toast; otherwise DownloadUtil starts the download from
        // the fetched URL.
        if (audio != null && audio.url != null) {
            DownloadUtil.downloadTrack(parentActivity, audio);
        } else {
            Toast.makeText(parentActivity, R.string.unable_to_download, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore(ArrayList<AudioModel> newList) {

    }

    @Override
    public void onAudioListLoadSuccess(ArrayList<AudioModel> list) {

    }
}
