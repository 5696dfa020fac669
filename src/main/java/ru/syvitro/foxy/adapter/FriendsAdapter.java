/*
 * Shows a VKList of VKApiUserFull friends in a RecyclerView. Each row has a Glide-loaded photo
 * from photo_50 and a name taken from the user's toString. setFriends swaps in a new list by
 * reference and rebinds all rows. A row tap passes the bound user straight to
 * FriendItemClickListener, so the holder's position is never consulted. Unlike the audio and
 * playlist adapters, no fallback image is loaded when the photo fails.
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
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import ru.syvitro.foxy.R;
import ru.syvitro.foxy.databinding.LayoutItemFriendsItemBinding;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> {
    private FriendItemClickListener listener = null;
    /**
     * Starts as an empty VKList so getItemCount, which reads getCount, returns 0 before setFriends
     * is called.
     */
    private VKList<VKApiUserFull> friends = new VKList<>();
    private Context context = null;

    public FriendsAdapter(Context context, FriendItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setFriends(VKList<VKApiUserFull> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public FriendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutItemFriendsItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_item_friends_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(FriendsAdapter.ViewHolder holder, int position) {
        holder.bind(friends.get(position));
    }

    @Override
    public int getItemCount() {
        return friends.getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutItemFriendsItemBinding binding = null;

        ViewHolder(LayoutItemFriendsItemBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(VKApiUserFull user) {
            // Captures the user given to bind, so a tap reports the object this row was last bound
            // to rather than whatever sits at its current index.
            binding.getRoot().setOnClickListener(view -> listener.onFriendItemClick(user));

            RequestOptions glideOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH);

            // Requests the photo as a Bitmap, center-cropped at high priority. Glide.with(context)
            // ties the request to the lifecycle Glide derives from that context.
            Glide.with(context)
                    .asBitmap()
                    .apply(glideOptions)
                    .load(user.photo_50)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's own target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Sets the bitmap by hand; because false is returned, Glide also hands
                            // the same bitmap to the target, so the view ends up showing it either
                            // way.
                            binding.friendImage.setImageBitmap(resource);
                            return false;
                        }
                    }).into(binding.friendImage);
            // The name shown is exactly what VKApiUserFull.toString produces.
            binding.friendName.setText(user.toString());
        }
    }

    public interface FriendItemClickListener {
        void onFriendItemClick(VKApiUserFull user);
    }
}
