package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.Date;

/**
 * Shows a video file's properties: its name, where it is stored, its size and when it was last
 * changed, in the same layout as the other property dialogs.
 */
public class PropertyDialog extends DialogFragment {

    public static PropertyDialog newInstance(Uri uri, String name) {
        PropertyDialog dialog = new PropertyDialog();
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        args.putString("name", name);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.propertie_dialog);
        Bundle args = requireArguments();
        Uri uri = args.getParcelable("uri");
        String path = uri == null ? "" : uri.getPath();
        File file = new File(path == null ? "" : path);
        ((TextView) dialog.findViewById(R.id.dialogItemVideoName)).setText(args.getString("name"));
        ((TextView) dialog.findViewById(R.id.dialogItemStorageLocation)).setText(path);
        ((TextView) dialog.findViewById(R.id.dialogItemVideoSize)).setText(Helper.formatFileSize(file.length()));
        ((TextView) dialog.findViewById(R.id.dialogItemDate)).setText(String.valueOf(new Date(file.lastModified())));
        return dialog;
    }
}
