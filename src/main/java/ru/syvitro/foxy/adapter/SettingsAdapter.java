/*
 * Drives a fixed four-row settings list: excluded tracks, recheck permissions, audio caching and
 * clear cache. Each position is mapped to a title and an optional description in onBindViewHolder.
 * Every row reports taps to SettingClickListener by adapter position, so the listener must use the
 * same 0 to 3 numbering. Only the caching row shows a switch, and its state is read from shared
 * preferences under SHARED_PREFS_IS_CACHING_ENABLED. The excluded-tracks title includes a live
 * count from DatabaseController.
 */
package ru.syvitro.foxy.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.databinding.LayoutItemSettingsBinding;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
    /**
     * Grabbed when the adapter is constructed; only the caching row's switch reads it.
     */
    private SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance();
    private Context context = null;
    private SettingClickListener listener = null;

    public SettingsAdapter(Context context, SettingClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Field initialisers and the two assignments above have already run when the app component
        // injects into this instance.
        Application.getAppComponent().inject(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutItemSettingsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_item_settings, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (position) {
            case 0: { // excluded audios
                // The count is queried on every bind. For three excluded tracks the title is the
                // excluded_tracks string followed by " (3)".
                String excludedAudioTitle = context.getString(R.string.excluded_tracks) + " (" + DatabaseController.getInstance().getExcludedAudios().size() + ")";
                String description = context.getString(R.string.excluded_tracks_description);
                holder.bind(excludedAudioTitle, description);
                break;
            }
            case 1: { // recheck permissions
                holder.bind(context.getString(R.string.recheck_permissions), "");
                break;
            }
            case 2: { // turn on/off audio caching
                // Only this row passes true, making the switch visible and setting it from the
                // stored preference.
                holder.bind(context.getString(R.string.cache_music), "", true);
                break;
            }
            case 3: { // clear audio cache
                holder.bind(context.getString(R.string.clear_cache), "");
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 4, matching cases 0 to 3 in onBindViewHolder; any other position would bind
        // nothing.
        return 4;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutItemSettingsBinding binding = null;

        public ViewHolder(LayoutItemSettingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(String title, String description) {
            bind(title, description, false);
        }

        private boolean getCacheSwitchState() {
            // Defaults to true, so caching counts as on until the preference has been written.
            return sharedPrefsUtils.getBoolean(Constants.SHARED_PREFS_IS_CACHING_ENABLED, true);
        }

        public void bind(String title, String description, boolean showSwitch) {
            // The index is read when the row is tapped, and it is the same 0 to 3 value used by
            // the switch in onBindViewHolder.
            binding.getRoot().setOnClickListener(v -> listener.onSettingsItemClicked(getAdapterPosition()));
            binding.settingText.setText(title);
            if (showSwitch) {
                binding.settingSwitch.setVisibility(View.VISIBLE);
                binding.settingSwitch.setChecked(getCacheSwitchState());
            }
            if (description == null || description.equals("")) {
                // INVISIBLE rather than GONE keeps the description's space in the layout. A null
                // description is treated the same as an empty one.
                binding.settingDescription.setVisibility(View.INVISIBLE);
            } else {
                binding.settingDescription.setText(description);
            }
        }
    }

    public interface SettingClickListener {
        void onSettingsItemClicked(int index);
    }
}
