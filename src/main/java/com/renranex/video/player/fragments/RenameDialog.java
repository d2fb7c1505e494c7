package com.renranex.video.player.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renranex.video.player.R;

import java.io.File;

/**
 * Asks for a new name for a video file and renames it in its folder, keeping the extension. The
 * listener hears the new path once the file is renamed.
 */
public class RenameDialog extends DialogFragment {

    /** Told the new path after a successful rename. */
    public interface RenameListener {
        void onRenamed(String newPath);
    }

    public String videoPath;
    public RenameListener listener;

    public RenameDialog() {
    }

    public RenameDialog(String videoPath, RenameListener listener) {
        this.videoPath = videoPath;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without its file and listener: there is nothing to rename.
        if (videoPath == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final File file = new File(videoPath == null ? "" : videoPath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        final String extension = dot > 0 ? name.substring(dot) : "";
        final EditText nameInput = new EditText(requireContext());
        nameInput.setSingleLine(true);
        nameInput.setText(dot > 0 ? name.substring(0, dot) : name);
        nameInput.setSelectAllOnFocus(true);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rename)
                .setView(nameInput)
                .setPositiveButton(R.string.rename, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newName = nameInput.getText().toString().trim();
            if (newName.isEmpty() || newName.contains("/")) {
                Toast.makeText(requireContext(), R.string.enter_valid_name, Toast.LENGTH_SHORT).show();
                return;
            }
            File renamed = new File(file.getParentFile(), newName + extension);
            if (renamed.exists() || !file.renameTo(renamed)) {
                Toast.makeText(requireContext(), R.string.rename_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The media store learns that the old entry is gone and the new file exists.
            MediaScannerConnection.scanFile(requireContext().getApplicationContext(), new String[]{file.getAbsolutePath(), renamed.getAbsolutePath()}, null, null);
            dialog.dismiss();
            if (listener != null) {
                listener.onRenamed(renamed.getAbsolutePath());
            }
        }));
        return dialog;
    }
}
