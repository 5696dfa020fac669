/*
 * Feeds a RecyclerView with AudioModel rows. Each row is inflated through data binding, shows its
 * track through the binding's audio variable, and gets a small cover loaded with Glide. The caller
 * supplies the list with setAudios and hears about taps through AudioClickListener. A row tap
 * hands over the whole current list plus the tapped index, and the options button hands over the
 * tapped view and that single track. Item ids come from each track's id string, so rows keep
 * stable identities.
 */
package ru.syvitro.foxy.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.databinding.LayoutItemAudioBinding;
import ru.syvitro.foxy.model.AudioModel;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 until setAudios runs; setAudios then keeps the
     * caller's list by reference.
     */
    private ArrayList<AudioModel> audios = new ArrayList<>();
    private AudioClickListener listener = null;
    /**
     * Only ever holds the binding of the most recently created holder; each ViewHolder keeps its
     * own binding, and that is the one bind uses.
     */
    private LayoutItemAudioBinding binding;
    private Context context = null;

    public AudioAdapter(AudioClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        // Stable ids have to be switched on before any observer registers, which doing it in the
        // constructor ensures. RecyclerView can then match views to tracks across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Every id must be a decimal string that fits a long, so "456239017" becomes 456239017L.
        // Any other string throws NumberFormatException while RecyclerView lays out the list.
        return Long.parseLong(audios.get(position).id);
    }

    public void setAudios(ArrayList<AudioModel> audios) {
        this.audios = audios;
        notifyDataSetChanged();
    }

    @Override
    public AudioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_item_audio, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(AudioAdapter.ViewHolder holder, int position) {
        holder.bind(audios.get(position));
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutItemAudioBinding binding = null;

        ViewHolder(LayoutItemAudioBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AudioModel audio) {
            // The position is read at click time, so a row that has moved reports its current
            // index. It can be NO_POSITION (-1) if the row was removed before the next layout.
            binding.getRoot().setOnClickListener(view -> listener.onAudioClick(audios, getAdapterPosition()));
            binding.audioOptions.setOnClickListener(view -> listener.onAudioMenuClicked(view, audio));
            binding.setAudio(audio);

            RequestOptions glideOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH);

            // Both callbacks return false, so Glide still delivers the result to the ImageView
            // itself. On failure, a second request puts the album placeholder into the same view.
            Glide.with(context)
                    .asBitmap()
                    .apply(glideOptions)
                    .load(audio.imageUrlSmall)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Glide.with(context).load(R.drawable.ic_album_placeholder).into(binding.albumAudio);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            binding.albumAudio.setImageBitmap(resource);
                            return false;
                        }
                    }).into(binding.albumAudio);
        }
    }

    public interface AudioClickListener {
        void onAudioClick(ArrayList<AudioModel> audios, int index);
        void onAudioMenuClicked(View v, AudioModel audio);
    }
}
