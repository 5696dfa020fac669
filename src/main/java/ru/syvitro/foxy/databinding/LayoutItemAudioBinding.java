/*
 * Binds one audio row to an AudioModel: the title and artist text views follow the model's fields,
 * while the album image and options button are mapped by id but not set here. setAudio marks the
 * audio bit dirty and schedules a rebind. executeBindings then copies title and artist when either
 * the audio bit or the full-refresh bit is set. A null model blanks both texts.
 */
package ru.syvitro.foxy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.model.AudioModel;

public class LayoutItemAudioBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.album_audio, 3);
        // Only the album image and options button are found by id, in slots 3 and 4; title and
        // artist take slots 1 and 2.
        sViewsWithIds.put(R.id.audio_options, 4);
    }
    /**
     * -1 sets every bit, so the first rebind updates everything.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ImageView albumAudio;
    @NonNull
    public final android.widget.TextView artist;
    @NonNull
    public final android.widget.ImageView audioOptions;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private AudioModel mAudio;

    public LayoutItemAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.albumAudio = (android.widget.ImageView) bindings[3];
        this.artist = (android.widget.TextView) bindings[2];
        this.artist.setTag(null);
        this.audioOptions = (android.widget.ImageView) bindings[4];
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 (0x2) is the full-refresh bit, kept apart from the audio bit so that
            // invalidateAll forces a redraw even before any audio is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 1 is the audio; any other id is refused with false.
        if (1 == variableId) {
            setAudio((AudioModel) variable);
            return true;
        }
        return false;
    }

    public void setAudio(@Nullable AudioModel Audio) {
        this.mAudio = Audio;
        synchronized(this) {
            // The bit is ORed in, so a pending full refresh is not lost if audio changes before
            // the rebind runs.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String audioTitle = null;
        String audioArtist = null;
        AudioModel audio = mAudio;
        // 0x3 covers both bits: after invalidateAll (0x2) or setAudio (0x1) the texts are
        // rewritten, while a rebind with flags 0 leaves them as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            if (audio != null) {
                // read audio.title, audio.artist
                audioTitle = audio.title;
                audioArtist = audio.artist;
            }
            // Null strings clear the text, so a row reused with a null model shows empty title and
            // artist.
            TextViewBindingAdapter.setText(this.title, audioTitle);
            TextViewBindingAdapter.setText(this.artist, audioArtist);
        }
    }
    /* flag mapping
        flag 0 (0x1L): audio
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static LayoutItemAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not match this row layout throws a RuntimeException naming the tag
        // it found.
        if (!"layout/layout_item_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutItemAudioBinding(bindingComponent, view);
    }
}
