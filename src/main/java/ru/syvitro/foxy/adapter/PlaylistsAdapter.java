/*
 * Binds PlaylistModel entries to RecyclerView rows inflated from the playlist item layout. Each
 * row shows a Glide-loaded cover from getCoverURL and the playlist name. setPlaylists replaces the
 * list by reference and rebinds all rows. A row tap passes the bound playlist to
 * PlaylistItemClickListener. When the cover cannot be loaded, a bundled playlist placeholder is
 * put into the cover view instead.
 */
package ru.syvitro.foxy.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import ru.syvitro.foxy.databinding.LayoutItemPlaylistItemBinding;
import ru.syvitro.foxy.model.PlaylistModel;

public class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistsAdapter.ViewHolder> {
    private PlaylistItemClickListener listener = null;
    /**
     * Starts empty so getItemCount returns 0 until setPlaylists is called.
     */
    private ArrayList<PlaylistModel> playlists = new ArrayList<>();
    private Context context = null;

    public PlaylistsAdapter(Context context, PlaylistItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPlaylists(ArrayList<PlaylistModel> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutItemPlaylistItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
              R.layout.layout_item_playlist_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(playlists.get(position));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutItemPlaylistItemBinding binding = null;

        ViewHolder(LayoutItemPlaylistItemBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(PlaylistModel playlist) {
            // The request is center-cropped and runs at high priority ahead of normal-priority
            // Glide loads.
            RequestOptions glideOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH);

            Glide.with(context)
                    .asBitmap()
                    .apply(glideOptions)
                    .load(playlist.getCoverURL())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // This starts a fresh Glide request for the drawable into the same
                            // ImageView. Loading into a view replaces whatever request it held, so
                            // the placeholder becomes what the row shows.
                            Glide.with(context).load(R.drawable.placeholder_playlist).into(binding.playlistCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Also returns false, so Glide passes the bitmap to the target too;
                            // the manual set and Glide's set put the same image in place.
                            binding.playlistCover.setImageBitmap(resource);
                            return false;
                        }
                    }).into(binding.playlistCover);
            // The click handler captures the playlist given to bind, so a tap reports the object
            // last bound here regardless of later list changes.
            binding.getRoot().setOnClickListener(view -> listener.onPlaylistItemClick(playlist));
            binding.playlistName.setText(playlist.getName());
        }
    }

    public interface PlaylistItemClickListener {
        void onPlaylistItemClick(PlaylistModel playlist);
    }
}
