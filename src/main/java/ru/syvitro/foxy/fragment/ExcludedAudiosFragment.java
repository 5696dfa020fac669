/*
 * Lists the tracks stored as excluded in the database and lets the user take one off that list.
 * Tapping a row opens a confirmation dialog. Delete removes the track from the database, reloads
 * the adapter from the database, and asks the activity to clear the excluded mark on the matching
 * loaded track.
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

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.adapter.ExcludedAudioAdapter;
import ru.syvitro.foxy.base.BaseFragment;
import ru.syvitro.foxy.controller.DatabaseController;
import ru.syvitro.foxy.databinding.FragmentExcludedAudiosBinding;
import ru.syvitro.foxy.model.AudioModel;

public class ExcludedAudiosFragment extends BaseFragment implements ExcludedAudioAdapter.ExcludedAudioClickListener {

    DatabaseController databaseController = DatabaseController.getInstance();
    private FragmentExcludedAudiosBinding binding = null;
    private ExcludedAudioAdapter adapter = null;
    /**
     * Holds the tapped track for the dialog's click handler, which runs later.
     */
    private AudioModel currentExcludedAudio = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_excluded_audios, container, false);
        binding.excludedAudioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ExcludedAudioAdapter(this);
        // The list is read from the database each time the view is created.
        adapter.setExcludedAudios(databaseController.getExcludedAudios());
        binding.excludedAudioList.setAdapter(adapter);
        parentActivity.setCurrentFragment(this);
        return binding.getRoot();
    }

    @Override
    protected void inject() {
        // Supplies this fragment's dependencies through the application component.
        Application.getAppComponent().inject(this);
    }

    @Override
    public void onItemClicked(AudioModel excludedAudio) {
        this.currentExcludedAudio = excludedAudio;
        if (isAdded()) {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                // The dialog may be answered after the fragment is detached, and then nothing
                // runs.
                if (isAdded()) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            databaseController.deleteExcludedAudio(currentExcludedAudio);
                            // Reloading from the database, rather than removing one row, keeps the
                            // adapter in step with what is stored.
                            adapter.setExcludedAudios(databaseController.getExcludedAudios());
                            parentActivity.removeExcluded(currentExcludedAudio.id);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            // The dialog text shows the track as "title - artist".
            String message = excludedAudio.title + " - " + excludedAudio.artist;
            new AlertDialog.Builder(parentActivity)
                    .setMessage(message)
                    .setPositiveButton(R.string.delete, dialogClickListener)
                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                    .show();
        }
    }
}
