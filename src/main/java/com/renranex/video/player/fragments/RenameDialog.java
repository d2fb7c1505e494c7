package com.renranex.video.player.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renranex.video.player.R;

import java.io.File;

/**
 * Asks a new name for a video file, showing its current name. The file and its MediaStore row
 * are renamed, then the callback gets the new path. An empty name, or one that another file in the
 * folder has, is refused with a toast and nothing changes.
 */
public class RenameDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /** Receives the path of the renamed file. */
    public interface RenameCallback {
        void onRenamed(String newPath);
    }

    public final String path;
    public final RenameCallback callback;
    public EditText nameField;

    /** Used when the system re-creates the dialog: without its file and callback it closes. */
    public RenameDialog() {
        this(null, null);
    }

    public RenameDialog(String path, RenameCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        nameField = new EditText(requireContext());
        nameField.setText(new File(path).getName());
        return new AlertDialog.Builder(requireContext(), R.style.MyDialogTheme).setTitle(R.string.rename).setView(nameField)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameField.getText().toString().trim();
        File file = new File(path);
        File renamed = new File(file.getParentFile(), name);
        if (name.isEmpty() || renamed.exists()) {
            Toast.makeText(requireContext(), R.string.enter_unused_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.renameTo(renamed)) {
            Toast.makeText(requireContext(), R.string.internal_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The videos list reads MediaStore's rows, so the row follows the file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, renamed.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        requireContext().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        callback.onRenamed(renamed.getAbsolutePath());
    }
}
