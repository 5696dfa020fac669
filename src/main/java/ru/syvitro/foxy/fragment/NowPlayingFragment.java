/*
 * Drives the now-playing screen: it shows the current track, album art, cache progress and
 * playback position, and turns button and seek-bar input into calls on the bound MusicService.
 * State and position pushed in before the view exists are kept in fields and applied when
 * onCreateView builds the binding. The shuffle and repeat flags are the same injected singletons
 * that MusicService reads, so toggling them here changes how the service picks the next track.
 * Service calls go through control(), which does nothing while no service is attached.
 */
package ru.syvitro.foxy.fragment;

import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Named;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.base.BaseMusicFragment;
import ru.syvitro.foxy.databinding.FragmentNowPlayingBinding;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.service.MusicService;

public class NowPlayingFragment extends BaseMusicFragment {

    @Inject
    @Named("shuffle")
    ObservableBoolean shuffleSetting;
    @Inject
    @Named("repeat")
    ObservableBoolean repeatSetting;

    private FragmentNowPlayingBinding binding;
    /**
     * Holds copies of what the service last reported, applied to the binding in onCreateView.
     * Position is held in whole seconds.
     */
    private MusicService.PlaybackState playbackState = MusicService.PlaybackState.STOPPED;
    private int playbackPosition;
    /**
     * True while the user drags the seek bar, so ticker updates do not move the thumb under their
     * finger.
     */
    private boolean seeking;

    @Override
    protected void injectDependencies() {
        Application.getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentNowPlayingBinding.inflate(inflater, container, false);
        binding.setPlaybackState(playbackState);
        binding.setPlaybackPosition(playbackPosition);
        binding.playPause.setOnClickListener(v -> control(MusicService::playPause));
        binding.playPauseTop.setOnClickListener(v -> control(MusicService::playPause));
        binding.next.setOnClickListener(v -> control(MusicService::next));
        binding.previous.setOnClickListener(v -> control(MusicService::previous));
        binding.shuffle.setOnClickListener(v -> toggle(shuffleSetting, binding.shuffle));
        binding.repeat.setOnClickListener(v -> toggle(repeatSetting, binding.repeat));
        // Sets the starting dimness of the shuffle and repeat buttons from the shared flags.
        showSetting(shuffleSetting, binding.shuffle);
        showSetting(repeatSetting, binding.repeat);
        binding.playbackPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // The seek bar works in seconds, so progress 83 becomes a seek to 83000 ms.
                control(s -> s.seekTo(seekBar.getProgress() * 1000));
            }
        });
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Passes the ad view's measured height to the parent activity once an ad arrives.
                parentActivity.onAdLoaded(binding.adView.getHeight());
            }

            @Override
            public void onAdClosed() {
                parentActivity.onAdClosed();
            }
        });
        binding.adView.loadAd(new AdRequest.Builder().build());
        return binding.getRoot();
    }

    public void setPlaybackState(MusicService.PlaybackState state) {
        playbackState = state;
        if (binding != null) {
            binding.setPlaybackState(state);
        }
    }

    public void setPlaybackPosition(int millis) {
        // Truncates to seconds, so 83999 ms becomes 83. While the user is seeking, the view is not
        // updated, but the field still follows the service.
        playbackPosition = millis / 1000;
        if (binding != null && !seeking) {
            binding.setPlaybackPosition(playbackPosition);
        }
    }

    private void control(Consumer<MusicService> action) {
        if (musicService != null) {
            action.accept(musicService);
        }
    }

    private void toggle(ObservableBoolean setting, View view) {
        // Flips the shared flag, which MusicService reads at track end and in next(), then
        // refreshes the button's alpha.
        setting.set(!setting.get());
        showSetting(setting, view);
    }

    private void showSetting(ObservableBoolean setting, View view) {
        view.setAlpha(setting.get() ? 1f : 0.4f);
    }

    @Override
    protected void onCurrentAudioChanged(AudioModel audio) {
        if (binding != null) {
            // This is a reference comparison. Only a different track object resets the cache
            // indicator, so reporting the same track again keeps its progress.
            if (audio != binding.getCurrentAudio()) {
                binding.setFileSizeKnown(false);
                binding.setCacheProgress(0);
            }
            binding.setCurrentAudio(audio);
        }
    }

    @Override
    protected void onCurrentAlbumArtChanged(Bitmap art) {
        if (binding != null) {
            if (art == null) {
                binding.albumSmall.setImageResource(R.drawable.ic_album_placeholder);
                binding.albumLarge.setImageResource(R.drawable.ic_album_placeholder);
            } else {
                binding.albumSmall.setImageBitmap(art);
                binding.albumLarge.setImageBitmap(art);
            }
        }
    }

    @Override
    public void setCachingFileSize(int fileSize) {
        if (binding != null) {
            // A size of 0 or less marks the size as unknown.
            binding.setFileSizeKnown(fileSize > 0);
        }
    }

    @Override
    public void onCacheProgressChange(int progress) {
        if (binding != null) {
            binding.setCacheProgress(progress);
        }
    }

    @Override
    public void onCacheComplete() {
        if (binding != null) {
            // Passes the current track to the binding again so views that depend on its cache
            // flags, which the service sets just before this call, are refreshed.
            binding.setCurrentAudio(currentAudio.get());
        }
    }

    @Override
    public void onBuffering(boolean buffering) {
    }

    @Override
    protected void onDownloadComplete(String dest) {
    }

    @Override
    protected void onDownloadFail(AudioModel audio) {
    }
}
