/*
 * Shows the app's settings list and handles taps by row position. Row 0 opens the excluded-audios
 * screen. Row 1 checks or requests the caching permission. Row 2 flips the caching preference. Row
 * 3 asks for confirmation before clearing the cache. Preferences and the cache database are
 * reached through the shared SharedPrefsUtils and DatabaseController instances. inject hands this
 * fragment to the application's component.
 */
package ru.syvitro.foxy.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.adapter.SettingsAdapter;
import ru.syvitro.foxy.base.BaseFragment;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.databinding.FragmentSettingsBinding;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

public class SettingsFragment extends BaseFragment implements SettingsAdapter.SettingClickListener
{
    /**
     * Both singletons are taken when the fragment is constructed and used for all preference and
     * database actions.
     */
    DatabaseController databaseController = DatabaseController.getInstance();
    private SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance();

    private FragmentSettingsBinding binding = null;
    private SettingsAdapter adapter = null;

    public SettingsFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        binding.settingsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Created in onCreateView, so each new view gets a fresh adapter with this fragment as its
        // click listener.
        adapter = new SettingsAdapter(parentActivity, this);
        binding.settingsList.setAdapter(adapter);

        parentActivity.setCurrentFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        parentActivity.setTitle(R.string.settings);
    }

    @Override
    protected void inject()
    {
        Application.getAppComponent().inject(this);
    }

    @Override
    public void onSettingsItemClicked(int position)
    {
        // Cases are tied to fixed row indexes, so reordering the adapter's rows means updating
        // this switch. Positions other than 0–3 do nothing.
        switch (position)
        {
            case 0:

                // Replaces the main content area and adds the transaction to the back stack, so
                // Back returns to settings.
                parentActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_main, new ExcludedAudiosFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case 1:

                // The preference defaults to false when it is missing. If it is already true, only
                // a toast is shown. Otherwise Utils.checkPermissions runs.
                if(sharedPrefsUtils.getBoolean(Constants.SHARED_PREFS_IS_CACHING_ALLOWED, false))
                {
                    Toast.makeText(parentActivity, R.string.permissions_granted, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Utils.checkPermissions(parentActivity);
                }
                break;
            case 2:

                // Reads the switch of the list's third attached child. The inverse of its current
                // state is written to the preference, and then the switch is toggled so both
                // agree. For example, checked becomes a stored false and an unchecked switch.
                Switch cacheSwitch = binding.settingsList.getChildAt(2).findViewById(R.id.setting_switch);
                sharedPrefsUtils.writeBoolean(Constants.SHARED_PREFS_IS_CACHING_ENABLED, !cacheSwitch.isChecked());
                cacheSwitch.toggle();
                break;
            case 3:

                showConfirmationDialog();
                break;
        }
    }

    private void showConfirmationDialog()
    {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) ->
        {
            // Ignores the button if the fragment is no longer attached, so parentActivity is not
            // used after the fragment is removed.
            if (isAdded())
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:

                        //Yes button clicked
                        databaseController.clearCacheDB();
                        // Runs after the cache database is cleared, so the activity's cache is
                        // cleared second.
                        parentActivity.clearCache();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        //No button clicked
                        dialog.dismiss();
                        break;
                }
            }
        };

        // Both buttons share one listener, which branches on which button was pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);

        builder.setMessage(R.string.cache_deletion_confirmation_text)
                .setPositiveButton(android.R.string.yes, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener).show();
    }
}
