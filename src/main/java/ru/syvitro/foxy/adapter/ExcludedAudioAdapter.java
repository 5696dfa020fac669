/*
 * Lists excluded AudioModel tracks in a RecyclerView, binding each to its item layout through data
 * binding. A tapped track is reported to ExcludedAudioClickListener. The list comes from the
 * two-argument constructor or from setExcludedAudios. With the one-argument constructor the list
 * stays null, so setExcludedAudios must supply it before RecyclerView asks for the item count.
 */
package ru.syvitro.foxy.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.databinding.LayoutItemExcludedAudioBinding;
import ru.syvitro.foxy.model.AudioModel;

public class ExcludedAudioAdapter extends RecyclerView.Adapter<ExcludedAudioAdapter.ViewHolder> {
    private ArrayList<AudioModel> excludedAudios = null;
    private ExcludedAudioClickListener listener = null;

    public ExcludedAudioAdapter(ExcludedAudioClickListener listener) {
        this.listener = listener;
    }

    public ExcludedAudioAdapter(ArrayList<AudioModel> excludedAudios, ExcludedAudioClickListener listener) {
        this(listener);
        this.excludedAudios = excludedAudios;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutItemExcludedAudioBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_item_excluded_audio, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(excludedAudios.get(position));
    }

    @Override
    public int getItemCount() {
        return excludedAudios.size();
    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void setExcludedAudios(ArrayList<AudioModel> excludedAudios) {
        this.excludedAudios = excludedAudios;
        notifyDataSetChanged();
    }

    public interface ExcludedAudioClickListener {
        void onItemClicked(AudioModel audio);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LayoutItemExcludedAudioBinding binding = null;

        public ViewHolder(LayoutItemExcludedAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AudioModel excludedAudio) {
            binding.setAudio(excludedAudio);
            // Looks the track up by its position at click time instead of using the bound
            // argument. After a change to the list, a tap therefore reports whatever item now sits
            // at that index.
            binding.getRoot().setOnClickListener(v -> listener.onItemClicked(excludedAudios.get(getAdapterPosition())));
        }
    }
}
