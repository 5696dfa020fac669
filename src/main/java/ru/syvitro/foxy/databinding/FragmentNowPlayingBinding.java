/*
 * Connects the now-playing screen's views to five values: whether the file size is known, the
 * current AudioModel, the playback position, the MusicService playback state and the cache
 * progress. Each setter stores its value, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. The bound views are looked up once in the constructor and kept in final fields.
 * Instances come from the static inflate and bind methods, which go through DataBindingUtil or
 * through the tag-checked bind method and the constructor.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mikepenz.iconics.view.IconicsImageView;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.service.MusicService;

public class FragmentNowPlayingBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound expression, mapped to their slots 10 to 19 in the
        // array built by mapBindings; slots 0 to 9 hold the root and the views with bound
        // expressions, which are located without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.now_playing_header, 10);
        sViewsWithIds.put(R.id.album_small, 11);
        sViewsWithIds.put(R.id.separator, 12);
        sViewsWithIds.put(R.id.album_large, 13);
        sViewsWithIds.put(R.id.adView, 14);
        sViewsWithIds.put(R.id.now_playing_controls, 15);
        sViewsWithIds.put(R.id.repeat, 16);
        sViewsWithIds.put(R.id.previous, 17);
        sViewsWithIds.put(R.id.next, 18);
        sViewsWithIds.put(R.id.shuffle, 19);
    }
    // views
    @NonNull
    public final com.google.android.gms.ads.AdView adView;
    @NonNull
    public final android.widget.ImageView albumLarge;
    @NonNull
    public final android.widget.ImageView albumSmall;
    @NonNull
    public final android.widget.TextView artist;
    @NonNull
    public final android.widget.ProgressBar cacheProgress;
    /**
     * The root layout, held in slot 0; unlike the other views it is kept private.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.mikepenz.iconics.view.IconicsImageView next;
    @NonNull
    public final android.widget.RelativeLayout nowPlayingControls;
    @NonNull
    public final android.widget.RelativeLayout nowPlayingHeader;
    @NonNull
    public final android.widget.ImageView playPause;
    @NonNull
    public final android.widget.ImageView playPauseTop;
    @NonNull
    public final android.support.v7.widget.AppCompatSeekBar playbackPosition;
    @NonNull
    public final android.widget.TextView playbackPositionLabel;
    @NonNull
    public final android.widget.TextView playbackRemainingLabel;
    @NonNull
    public final android.widget.ProgressBar preparingIndicator;
    @NonNull
    public final com.mikepenz.iconics.view.IconicsImageView previous;
    @NonNull
    public final com.mikepenz.iconics.view.IconicsImageView repeat;
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final com.mikepenz.iconics.view.IconicsImageView shuffle;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private boolean mFileSizeKnown;
    @Nullable
    private AudioModel mCurrentAudio;
    @Nullable
    private int mPlaybackPosition;
    @Nullable
    private MusicService.PlaybackState mPlaybackState;
    @Nullable
    private int mCacheProgress;

    /**
     * Splits root into 20 slots through mapBindings and casts each slot to its field's type, so a
     * layout whose view types differ fails here with a ClassCastException.
     */
    public FragmentNowPlayingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.adView = (AdView) bindings[14];
        this.albumLarge = (ImageView) bindings[13];
        this.albumSmall = (ImageView) bindings[11];
        this.artist = (TextView) bindings[3];
        // The tag on each view with a bound expression is cleared once it is in its field; views
        // without bound expressions keep their tags.
        this.artist.setTag(null);
        this.cacheProgress = (ProgressBar) bindings[7];
        this.cacheProgress.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.next = (IconicsImageView) bindings[18];
        this.nowPlayingControls = (RelativeLayout) bindings[15];
        this.nowPlayingHeader = (RelativeLayout) bindings[10];
        this.playPause = (ImageView) bindings[9];
        this.playPause.setTag(null);
        this.playPauseTop = (ImageView) bindings[4];
        this.playPauseTop.setTag(null);
        this.playbackPosition = (AppCompatSeekBar) bindings[8];
        this.playbackPosition.setTag(null);
        this.playbackPositionLabel = (TextView) bindings[5];
        this.playbackPositionLabel.setTag(null);
        this.playbackRemainingLabel = (TextView) bindings[6];
        this.playbackRemainingLabel.setTag(null);
        this.preparingIndicator = (ProgressBar) bindings[1];
        this.preparingIndicator.setTag(null);
        this.previous = (IconicsImageView) bindings[17];
        this.repeat = (IconicsImageView) bindings[16];
        this.separator = (View) bindings[12];
        this.shuffle = (IconicsImageView) bindings[19];
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Sets flag 5, which every mask tested in executeBindings contains, so the first pass
        // computes and applies all values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them in: flag 5 alone already selects every
                // block, so the single-value bits are not needed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including a single-value bit set after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setFileSizeKnown((Boolean) variable);
            }
            else if (3 == variableId) {
                setCurrentAudio((AudioModel) variable);
            }
            else if (5 == variableId) {
                setPlaybackPosition((Integer) variable);
            }
            else if (6 == variableId) {
                setPlaybackState((MusicService.PlaybackState) variable);
            }
            else if (2 == variableId) {
                setCacheProgress((Integer) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its bit under the lock, notify
     * observers of the property, then request a rebind. No view is touched here, so several
     * setters called in a row lead to one pass that sees all of their bits.
     */
    public void setFileSizeKnown(boolean FileSizeKnown) {
        this.mFileSizeKnown = FileSizeKnown;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public boolean getFileSizeKnown() {
        return mFileSizeKnown;
    }
    /**
     * A null audio is allowed; the title then shows the no_track_playing string and the artist
     * text is set to null.
     */
    public void setCurrentAudio(@Nullable AudioModel CurrentAudio) {
        this.mCurrentAudio = CurrentAudio;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public AudioModel getCurrentAudio() {
        return mCurrentAudio;
    }
    /**
     * Position feeds the seek bar and both time labels; changing it alone also recomputes the
     * remaining label, because that block tests mask 0x26.
     */
    public void setPlaybackPosition(int PlaybackPosition) {
        this.mPlaybackPosition = PlaybackPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public int getPlaybackPosition() {
        return mPlaybackPosition;
    }
    /**
     * Only PLAYING and PREPARING are compared against in executeBindings; any other state, or
     * null, shows the play icons and hides the preparing indicator.
     */
    public void setPlaybackState(@Nullable MusicService.PlaybackState PlaybackState) {
        this.mPlaybackState = PlaybackState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public MusicService.PlaybackState getPlaybackState() {
        return mPlaybackState;
    }
    /**
     * Drives only the cache bar's progress (mask 0x30); the bar's visibility depends on the audio
     * and the file-size flag instead.
     */
    public void setCacheProgress(int CacheProgress) {
        this.mCacheProgress = CacheProgress;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public int getCacheProgress() {
        return mCacheProgress;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter called during the pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean fileSizeUnknown = false;
        String remainingLabelText = null;
        boolean audioIsCachedOrFalse = false;
        boolean fileSizeKnown1 = mFileSizeKnown;
        boolean audioNull = false;
        String audioTitle = null;
        String audioArtist = null;
        String titleText = null;
        Drawable playPauseDrawable = null;
        boolean playbackStatePlaying = false;
        int cacheProgressVisibility = 0;
        String positionLabelText = null;
        boolean audioIsCached = false;
        boolean playbackStatePreparing = false;
        AudioModel currentAudio = mCurrentAudio;
        int preparingIndicatorVisibility = 0;
        int playbackPosition = mPlaybackPosition;
        MusicService.PlaybackState playbackState = mPlaybackState;
        Drawable playPauseTopDrawable = null;
        int cacheProgress = mCacheProgress;
        boolean audioNonNull = false;
        int audioDuration = 0;

        // Worked case: only setPlaybackPosition was called, so dirtyFlags is 0x4. The 0x27 and
        // 0x26 masks match, so the duration is read; 0x22 and 0x23 do not, so the title, artist
        // and cache visibility keep their current values.
        if ((dirtyFlags & 0x27L) != 0) {
                if ((dirtyFlags & 0x22L) != 0) {

                    // read currentAudio == null
                    audioNull = (currentAudio) == (null);
                    if((dirtyFlags & 0x22L) != 0) {
                        if(audioNull) {
                            dirtyFlags |= 0x200L;
                        }
                        else {
                            // 0x100 lets the title read further down happen only for a non-null
                            // audio.
                            dirtyFlags |= 0x100L;
                        }
                    }

                    if(currentAudio != null) {
                        // read currentAudio.artist
                        audioArtist = currentAudio.artist;
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {

                    // read currentAudio != null
                    audioNonNull = (currentAudio) != (null);
                    if((dirtyFlags & 0x23L) != 0) {
                        if(audioNonNull) {
                            dirtyFlags |= 0x80L;
                        }
                        else {
                            dirtyFlags |= 0x40L;
                        }
                    }
                }
                // With a null audio, audioDuration stays 0, so the seek bar's max is set to 0.
                if ((dirtyFlags & 0x26L) != 0) {

                    if(currentAudio != null) {
                        // read currentAudio.duration
                        audioDuration = currentAudio.duration;
                    }
                }
        }
        // Example: duration 200 and position 75 give a remaining label of "-" followed by 125
        // seconds formatted, and a position label of 75 seconds formatted; formatElapsedTime takes
        // whole seconds.
        if ((dirtyFlags & 0x26L) != 0) {

            // read "-" + DateUtils.formatElapsedTime(currentAudio.duration - playbackPosition)
            remainingLabelText = "-" + DateUtils.formatElapsedTime((audioDuration) - (playbackPosition));
            if ((dirtyFlags & 0x24L) != 0) {

                // read DateUtils.formatElapsedTime(playbackPosition)
                positionLabelText = DateUtils.formatElapsedTime((playbackPosition));
            }
        }
        // Both comparisons use ==, which is exact for enum constants and simply false for a null
        // state.
        if ((dirtyFlags & 0x28L) != 0) {

            // read playbackState == PlaybackState.PLAYING
            playbackStatePlaying = (playbackState) == (MusicService.PlaybackState.PLAYING);
            // read playbackState == PlaybackState.PREPARING
            playbackStatePreparing = (playbackState) == (MusicService.PlaybackState.PREPARING);
            if((dirtyFlags & 0x28L) != 0) {
                if(playbackStatePlaying) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(playbackStatePreparing) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }

            // read playbackState == PlaybackState.PREPARING ? View.VISIBLE : View.GONE
            preparingIndicatorVisibility = ((playbackStatePreparing)) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            if(currentAudio != null) {
                // read currentAudio.title
                audioTitle = currentAudio.title;
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {

            if(currentAudio != null) {
                // read currentAudio.isCached
                audioIsCached = currentAudio.isCached;
            }
        }
        // PREPARING counts as playing for the icons, so the pause icon shows while a track is
        // still loading.
        if ((dirtyFlags & 0x28L) != 0) {

            // read playbackState == PlaybackState.PLAYING || playbackState == PlaybackState.PREPARING
            boolean playingOrPreparing = ((playbackStatePlaying) || (playbackStatePreparing));
            if((dirtyFlags & 0x28L) != 0) {
                if(playingOrPreparing) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x100000L;
                }
            }

            // read playingOrPreparing ? @drawable/ic_pause_circle : @drawable/ic_play_circle
            playPauseDrawable = ((playingOrPreparing)) ? (getDrawableFromResource(playPause, R.drawable.ic_pause_circle)) : (getDrawableFromResource(playPause, R.drawable.ic_play_circle));
            // read playingOrPreparing ? @drawable/ic_pause : @drawable/ic_play
            playPauseTopDrawable = ((playingOrPreparing)) ? (getDrawableFromResource(playPauseTop, R.drawable.ic_pause)) : (getDrawableFromResource(playPauseTop, R.drawable.ic_play));
        }
        // A null audio counts as not cached, so the cache bar's visibility then depends only on
        // fileSizeKnown.
        if ((dirtyFlags & 0x23L) != 0) {

            // read currentAudio != null ? currentAudio.isCached : false
            audioIsCachedOrFalse = ((audioNonNull)) ? (audioIsCached) : (false);
            if((dirtyFlags & 0x23L) != 0) {
                if(audioIsCachedOrFalse) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // read currentAudio == null ? @string/no_track_playing : currentAudio.title
            titleText = ((audioNull)) ? (this.title.getResources().getString(R.string.no_track_playing)) : (audioTitle);
        }
        // 0x4000 is set above only when the audio is not cached, so fileSizeKnown is read only
        // when it can decide the result.
        if ((dirtyFlags & 0x4000L) != 0) {

            // read !fileSizeKnown
            fileSizeUnknown = !fileSizeKnown1;
        }
        // Cases: a cached track gives GONE; an uncached track with fileSizeKnown false gives GONE;
        // an uncached track with fileSizeKnown true gives VISIBLE.
        if ((dirtyFlags & 0x23L) != 0) {

            // the cache progress is hidden once the track is cached or while its size is unknown
            boolean hideCacheProgress = ((audioIsCachedOrFalse)) ? (true) : (fileSizeUnknown);
            if((dirtyFlags & 0x23L) != 0) {
                if(hideCacheProgress) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }

            cacheProgressVisibility = ((hideCacheProgress)) ? (View.GONE) : (View.VISIBLE);
        }
        // The seek bar's max is set here along with the title, so it follows a change of track;
        // its progress is set in the 0x24 block further down.
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.artist, audioArtist);
            this.playbackPosition.setMax(audioDuration);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.cacheProgress.setVisibility(cacheProgressVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.cacheProgress.setProgress(cacheProgress);
        }
        // The two play/pause views get different drawables for the same state, and both follow the
        // preparing indicator's mask.
        if ((dirtyFlags & 0x28L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playPause, playPauseDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.playPauseTop, playPauseTopDrawable);
            this.preparingIndicator.setVisibility(preparingIndicatorVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            SeekBarBindingAdapter.setProgress(this.playbackPosition, playbackPosition);
            TextViewBindingAdapter.setText(this.playbackPositionLabel, positionLabelText);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            TextViewBindingAdapter.setText(this.playbackRemainingLabel, remainingLabelText);
        }
    }

    /**
     * Uses the default binding component; with attachToRoot true, the inflated layout is added to
     * root.
     */
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentNowPlayingBinding>inflate(inflater, R.layout.fragment_now_playing, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then binds through the tag-checked bind method, so no parent's
     * layout parameters are applied to the root.
     */
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_now_playing, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentNowPlayingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals this layout's root tag; any other tag, including null,
     * throws a RuntimeException that names the tag found.
     */
    @NonNull
    public static FragmentNowPlayingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_now_playing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNowPlayingBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileSizeKnown
        flag 1 (0x2L): currentAudio
        flag 2 (0x4L): playbackPosition
        flag 3 (0x8L): playbackState
        flag 4 (0x10L): cacheProgress
        flag 5 (0x20L): all bindings
    flag mapping end*/
}
