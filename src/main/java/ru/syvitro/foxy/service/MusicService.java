/*
 * Plays a queue of tracks with one MediaPlayer. It fetches stream URLs through AudioDAO when a
 * track has none, caches streamed tracks through CacheUtil, and keeps a media notification in
 * step. Requests arrive through the public methods or through notification intents handled in
 * onStartCommand. Starting a track always goes through playTrack(), and the prepared callback
 * begins playback. setState() then sends each change out to listeners and the notification. The
 * queue, current track, album art, and shuffle and repeat flags are injected singletons shared
 * with the UI.
 */
package ru.syvitro.foxy.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Named;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.activity.MainActivity;
import ru.syvitro.foxy.apimanager.AudioDAO;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.util.CacheUtil;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class MusicService extends Service implements AudioDAO.AudioURLListener {

    public static final String ACTION_PREVIOUS = "ru.syvitro.foxy.action.PREVIOUS";
    public static final String ACTION_PLAY_PAUSE = "ru.syvitro.foxy.action.PLAY_PAUSE";
    public static final String ACTION_NEXT = "ru.syvitro.foxy.action.NEXT";
    public static final String ACTION_ADD = "ru.syvitro.foxy.action.ADD";
    public static final String ACTION_CLOSE = "ru.syvitro.foxy.action.CLOSE";
    private static final String CHANNEL_ID = "foxy_playback";

    @Inject
    ArrayList<AudioModel> playbackQueue;
    @Inject
    ObservableField<AudioModel> currentAudio;
    @Inject
    ObservableField<Bitmap> currentAlbumArt;
    @Inject
    @Named("shuffle")
    ObservableBoolean shuffleSetting;
    @Inject
    @Named("repeat")
    ObservableBoolean repeatSetting;

    private final ArrayList<MusicServiceListener> listeners = new ArrayList<>();
    /**
     * Tied to the main looper, so ticker runs and posted listener calls happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MediaPlayer player;
    private AudioDAO audioDAO;
    private NotificationManager notificationManager;
    private PlaybackState state = PlaybackState.STOPPED;
    /**
     * Queue index of the track now loaded. A value of -1 means none is loaded, which makes
     * playAudio(audio) insert at index 0.
     */
    private int position = -1;
    /**
     * Id of the last track handed to CacheUtil, used to avoid starting a second download of the
     * same track.
     */
    private String cachingId;

    /**
     * Reports the player position once a second while PLAYING and reschedules itself. Any other
     * state ends the loop, and setState removes a pending run before it can fire.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state == PlaybackState.PLAYING) {
                int millis = player.getCurrentPosition();
                forEachListener(l -> l.onPlaybackPositionChanged(millis));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public enum PlaybackState {PLAYING, PREPARING, PAUSED, STOPPED}

    public interface MusicServiceListener {
        void onMusicServiceException(Exception e);
        void onPlaybackStateChanged(PlaybackState state);
        void onPlaybackPositionChanged(int millis);
        void onCacheComplete();
        void setCachingFileSize(int fileSize);
        void onCacheProgressChange(int progress);
        void onBuffering(boolean buffering);
        void onFinishRequested();
        void onAddMusicSuccess(AudioModel audio);
    }

    public class MusicServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application.getAppComponent().inject(this);
        player = new MediaPlayer();
        audioDAO = new AudioDAO(this);
        audioDAO.registerURLListener(this);
        audioDAO.registerAudioActionListener(new AudioDAO.AudioActionListener() {
            @Override
            public void onAddSuccess(AudioModel audio) {
                forEachListener(l -> l.onAddMusicSuccess(audio));
            }

            @Override
            public void onAudioListLoadSuccess(ArrayList<AudioModel> list) { }

            @Override
            public void onLoadMore(ArrayList<AudioModel> newList) { }

            @Override
            public void onAddFail() { }

            @Override
            public void onDeleteSuccess(AudioModel audio) { }

            @Override
            public void onDeleteFail() { }

            @Override
            public void onPermissionDenied() { }

            @Override
            public void onError(boolean needToUpdateCookies) { }
        });
        notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.playback_channel), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents come from the notification buttons built by action(). A null intent matches no
        // branch.
        String action = intent == null ? null : intent.getAction();
        AudioModel audio = currentAudio.get();
        if (ACTION_PREVIOUS.equals(action)) {
            previous();
        } else if (ACTION_PLAY_PAUSE.equals(action)) {
            playPause();
        } else if (ACTION_NEXT.equals(action)) {
            next();
        } else if (ACTION_ADD.equals(action) && audio != null) {
            audioDAO.addToMainList(audio);
        } else if (ACTION_CLOSE.equals(action)) {
            stopPlayback();
            notificationManager.cancel(Constants.NOTIFICATION_ID);
            forEachListener(MusicServiceListener::onFinishRequested);
            stopSelf();
        }
        // The service is not sticky: if the process is killed, it is not restarted on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops pending ticker runs and posted callbacks before the player is released, so none of
        // them touches a released player.
        handler.removeCallbacksAndMessages(null);
        player.release();
        notificationManager.cancel(Constants.NOTIFICATION_ID);
        super.onDestroy();
    }

    public void addMusicServiceListener(MusicServiceListener listener) {
        // Duplicates are skipped, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMusicServiceListener(MusicServiceListener listener) {
        listeners.remove(listener);
    }

    public PlaybackState getPlaybackState() {
        return state;
    }

    public void playAudio(ArrayList<AudioModel> list, int index) {
        // Replaces the shared queue wholesale and starts at the first unlocked track from index
        // onward. For example, if tracks 2 and 3 are locked and 4 is not, track 4 plays; if none
        // is found, playback stops.
        playbackQueue.clear();
        playbackQueue.addAll(list);
        position = -1;
        play(unlocked(index, 1));
    }

    public void playAudio(AudioModel audio) {
        // Inserts the track right after the current one and plays it, leaving the rest of the
        // queue in order behind it.
        playbackQueue.add(position + 1, audio);
        play(position + 1);
    }

    public void playPause() {
        AudioModel audio = currentAudio.get();
        // PREPARING is left alone, so a press while a track loads does nothing. STOPPED restarts
        // the current track from the beginning.
        if (state == PlaybackState.PLAYING) {
            player.pause();
            setState(PlaybackState.PAUSED);
        } else if (state == PlaybackState.PAUSED) {
            player.start();
            setState(PlaybackState.PLAYING);
        } else if (state == PlaybackState.STOPPED && audio != null) {
            playTrack(audio);
        }
    }

    public void next() {
        if (shuffleSetting.get()) {
            // Shuffle picks uniformly among unlocked indexes other than the current one. A
            // one-track queue yields none and stops playback.
            ArrayList<Integer> others = new ArrayList<>();
            for (int i = 0; i < playbackQueue.size(); i++) {
                if (i != position && playbackQueue.get(i).lockType == null) {
                    others.add(i);
                }
            }
            play(others.isEmpty() ? -1 : others.get(random.nextInt(others.size())));
        } else {
            // In order mode, plays the next unlocked track forward. Stepping past the end gives
            // size, which stops playback.
            play(unlocked(position + 1, 1));
        }
    }

    public void previous() {
        // With no unlocked track behind, the current one restarts. At position 0, for example,
        // unlocked(-1, -1) returns -1 and play(0) replays it.
        int i = unlocked(position - 1, -1);
        play(i < 0 ? position : i);
    }

    public void seekTo(int millis) {
        // Seeks only when the player holds a prepared track. It reports the new position at once
        // instead of waiting up to a second for the ticker.
        if (state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) {
            player.seekTo(millis);
            forEachListener(l -> l.onPlaybackPositionChanged(millis));
        }
    }

    public void updateNotification(AudioModel audio) {
        AudioModel current = currentAudio.get();
        // Only the currently selected track may update the notification, so a late art load for an
        // earlier track is ignored.
        if (current == null || audio == null || !current.id.equals(audio.id)) {
            return;
        }
        // The notification is ongoing only while playing, so a paused or stopped notification can
        // be dismissed.
        boolean playing = state == PlaybackState.PLAYING;
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(current.title)
                .setContentText(current.artist)
                .setLargeIcon(currentAlbumArt.get())
                .setOngoing(playing)
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.playback_previous), action(ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        getString(playing ? R.string.playback_pause : R.string.playback_play), action(ACTION_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, getString(R.string.playback_next), action(ACTION_NEXT));
        // The add button is offered only for tracks that did not come from the MY_AUDIO list.
        if (current.listType != MainActivity.AudioListType.MY_AUDIO) {
            builder.addAction(android.R.drawable.ic_input_add, getString(R.string.playback_add), action(ACTION_ADD));
        }
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.playback_close), action(ACTION_CLOSE));
        notificationManager.notify(Constants.NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onGetURL(AudioModel audio) {
        AudioModel current = currentAudio.get();
        // Ignores answers that arrive after the user has moved on. The service must still be
        // preparing, and the reply must be for the current track's id.
        if (state != PlaybackState.PREPARING || current == null || audio == null || !current.id.equals(audio.id)) {
            return;
        }
        if (audio.url == null) {
            fail("No URL for track " + audio.id);
        } else {
            // Storing the URL on the current track lets a later replay skip the lookup.
            current.url = audio.url;
            prepare(audio.url, true);
        }
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(this, MusicService.class).setAction(action);
        // Each action gets its own request code from its string hash, and FLAG_IMMUTABLE keeps the
        // intent from being altered by whoever sends it.
        return PendingIntent.getService(this, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private int unlocked(int i, int step) {
        // Steps by step while the index is in range and the track is locked. The result is the
        // first unlocked index, or an out-of-range value (-1 or size) that play() treats as stop.
        while (i >= 0 && i < playbackQueue.size() && playbackQueue.get(i).lockType != null) {
            i += step;
        }
        return i;
    }

    private void play(int i) {
        if (i < 0 || i >= playbackQueue.size()) {
            stopPlayback();
            return;
        }
        position = i;
        playTrack(playbackQueue.get(i));
    }

    private void playTrack(AudioModel audio) {
        // A new track object becomes current and gets its art loaded. Replaying the same object,
        // as repeat does, keeps the existing art.
        if (audio != currentAudio.get()) {
            currentAudio.set(audio);
            loadAlbumArt(audio);
        }
        // reset returns the player to idle, which setDataSource requires.
        player.reset();
        setState(PlaybackState.PREPARING);
        // Cached files open from CACHE_DIR when isInLocal is set, otherwise from the app's files
        // dir. Passing false for fromUrl keeps them from being cached again.
        if (audio.isCached) {
            prepare(audio.isInLocal ? Constants.CACHE_DIR + audio.id
                    : getFilesDir() + File.separator + audio.id, false);
        } else if (audio.url != null) {
            prepare(audio.url, true);
        } else {
            // With no URL yet, the lookup answers through onGetURL, keyed by the stored user id,
            // or "0" when none is saved.
            audioDAO.getUrl(audio, SharedPrefsUtils.getInstance().getString(Constants.SHARED_PREFS_USER_ID, "0"));
        }
    }

    private void prepare(String source, boolean fromUrl) {
        try {
            player.setDataSource(source);
        } catch (Exception e) {
            fail("Cannot play " + source + ": " + e);
            return;
        }
        // Listeners are installed on every prepare. prepareAsync returns at once, and playback
        // begins only in the prepared callback.
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(PlaybackState.PLAYING);
            if (fromUrl) {
                cache(currentAudio.get());
            }
        });
        player.setOnCompletionListener(mp -> {
            // Repeat replays the same track; otherwise next() applies shuffle or queue order.
            if (repeatSetting.get()) {
                playTrack(currentAudio.get());
            } else {
                next();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and skip to the next track.
            return true;
        });
        player.prepareAsync();
    }

    private void fail(String message) {
        // Listeners hear about the error before the state drops to STOPPED.
        forEachListener(l -> l.onMusicServiceException(new Exception(message)));
        stopPlayback();
    }

    private void stopPlayback() {
        // currentAudio and position are kept, so playPause() from STOPPED restarts the same track.
        player.reset();
        setState(PlaybackState.STOPPED);
    }

    private void setState(PlaybackState newState) {
        state = newState;
        // Any pending tick is removed first, so only one ticker loop runs at a time. Entering
        // PLAYING starts a fresh loop at once.
        handler.removeCallbacks(ticker);
        if (newState == PlaybackState.PLAYING) {
            handler.post(ticker);
        }
        forEachListener(l -> {
            l.onPlaybackStateChanged(newState);
            l.onBuffering(newState == PlaybackState.PREPARING);
        });
        updateNotification(currentAudio.get());
    }

    private void cache(AudioModel audio) {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();
        // Skips tracks that are already cached, excluded or being cached. Caching also requires
        // the feature to be enabled (default true) and allowed (default false).
        if (audio.isCached || audio.isExcluded || audio.id.equals(cachingId)
                || !prefs.getBoolean(Constants.SHARED_PREFS_IS_CACHING_ENABLED, true) || !prefs.getBoolean(Constants.SHARED_PREFS_IS_CACHING_ALLOWED, false)) {
            return;
        }
        cachingId = audio.id;
        CacheUtil cacheUtil = new CacheUtil(this);
        cacheUtil.registerListener(new CacheUtil.CacheUtilListener() {
            @Override
            public void onCacheProgressChange(int percentage) {
                forEachListener(l -> l.onCacheProgressChange(percentage));
            }

            @Override
            public void setFileSize(int fileSize) {
                // called from the download thread
                handler.post(() -> forEachListener(l -> l.setCachingFileSize(fileSize)));
            }

            @Override
            public void onCachingComplete() {
                // Marks the track as stored locally and records it in the database before
                // listeners are told, so they read the new flags.
                audio.isCached = true;
                audio.isInLocal = true;
                DatabaseController.getInstance().insertCached(audio);
                forEachListener(MusicServiceListener::onCacheComplete);
            }
        });
        cacheUtil.execute(audio);
    }

    private void loadAlbumArt(AudioModel audio) {
        // Clears the previous track's art first, so the notification built while preparing does
        // not show it for the new track.
        currentAlbumArt.set(null);
        Glide.with(this).asBitmap().apply(new RequestOptions()).load(audio.imageUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The identity check drops art that finishes loading after another track has
                // become current.
                if (audio == currentAudio.get()) {
                    currentAlbumArt.set(resource);
                    updateNotification(audio);
                }
                return false;
            }
        }).submit();
    }

    private void forEachListener(Consumer<MusicServiceListener> call) {
        // Iterates over a copy, so listeners may add or remove themselves during a callback
        // without a ConcurrentModificationException.
        for (MusicServiceListener l : new ArrayList<>(listeners)) {
            call.accept(l);
        }
    }
}
