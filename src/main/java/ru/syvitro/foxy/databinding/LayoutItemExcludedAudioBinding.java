/*
 * Binds one AudioModel to a row with two TextViews, showing its title in the first and its artist
 * in the second. setAudio stores the model, sets a dirty bit and asks for a rebind, and the data
 * binding base later runs executeBindings, which takes and clears the bits under the lock before
 * writing the texts. The constructor's invalidateAll marks everything dirty, so the first pass
 * always writes both views.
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

public class LayoutItemExcludedAudioBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; bit 0x1 tracks the audio variable and bit 0x2 a full refresh.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private AudioModel mAudio;

    public LayoutItemExcludedAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the tagged views under root into a 3-slot array indexed by tag number; slots 1
        // and 2 are the two text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x2, which executeBindings' 0x3 mask still catches, so both texts are
            // rewritten even while audio is null.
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
        // Id 1 is the same id setAudio reports through notifyPropertyChanged; a null variable
        // passes the cast and clears the audio, while any other id returns false.
        if (1 == variableId) {
            setAudio((AudioModel) variable);
            return true;
        }
        return false;
    }

    public void setAudio(@Nullable AudioModel Audio) {
        this.mAudio = Audio;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the AudioModel after setAudio show
        // only once it is set again or invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setAudio that arrives during this pass
            // sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String audioTitle = null;
        String audioArtist = null;
        AudioModel audio = mAudio;
        // Example: after setAudio alone the flags are 0x1, after invalidateAll 0x2; both pass the
        // 0x3 mask, and with 0 the views are left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null audio both texts stay null, which empties both views.
            if (audio != null) {
                // read audio.title, audio.artist
                audioTitle = audio.title;
                audioArtist = audio.artist;
            }
            TextViewBindingAdapter.setText(this.mboundView1, audioTitle);
            TextViewBindingAdapter.setText(this.mboundView2, audioArtist);
        }
    }
    /* flag mapping
        flag 0 (0x1L): audio
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static LayoutItemExcludedAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws.
        if (!"layout/layout_item_excluded_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutItemExcludedAudioBinding(bindingComponent, view);
    }
}
