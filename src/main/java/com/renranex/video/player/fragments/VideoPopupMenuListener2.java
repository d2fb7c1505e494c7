/*
 * Handles the popup menu on one video in the search list: hide (lock), share, properties, delete
 * and favourite. Every action works through the fragment held by activityHolder, which must be a
 * FragmentSearchVideo since each use casts it. Hiding needs a pattern or password lock and, from
 * API 30 on, all-files access; otherwise it sends the user to set a password or asks for the
 * permission and stores the path. Delete only opens a confirmation dialog whose buttons hold the
 * actual work, and favourite toggles the path in the fragment's preferences. Every branch returns
 * true.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.mediarouter.app.OwnerValueClickListener;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.utils.Helper;

import holders.ActivityHolder;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public final class VideoPopupMenuListener2 implements PopupMenu.OnMenuItemClickListener {
    public final ActivityHolder activityHolder;
    public final PopupMenu popupMenu;
    public final int position;
    public final String realTitle;
    public final String videoPath;

    public VideoPopupMenuListener2(ActivityHolder fragment, PopupMenu popupMenu, String realTitle, String videoPath, int position) {
        this.activityHolder = fragment;
        this.popupMenu = popupMenu;
        this.realTitle = realTitle;
        this.videoPath = videoPath;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.popupHide) {
            this.popupMenu.dismiss();
            // The lock type is read from the "Password" preferences. An unset value reads as empty
            // and counts as no lock.
            String string = ((FragmentSearchVideo) this.activityHolder.fragment).getContext().getSharedPreferences("Password", 0).getString("lockType", "");
            boolean hasLock = string.equals("pattern") || string.equals("password");
            // Below API 30 the all-files permission does not exist, so only the lock is checked.
            // From API 30 on, the same lock check runs only when isExternalStorageManager is true.
            if (Build.VERSION.SDK_INT < 30) {
                if (!hasLock) {
                    Toast.makeText(((FragmentSearchVideo) this.activityHolder.fragment).getContext(), ((FragmentSearchVideo) this.activityHolder.fragment).getResources().getString(R.string.please_set_password_first), 0).show();
                    ((FragmentSearchVideo) this.activityHolder.fragment).startActivity(new Intent(((FragmentSearchVideo) this.activityHolder.fragment).getContext(), PasswordSelectionActivity.class));
                } else {
                    ((FragmentSearchVideo) this.activityHolder.fragment).lockVideo(this.position, this.realTitle, this.videoPath);
                }
            } else if (Environment.isExternalStorageManager()) {
                if (!hasLock) {
                    Toast.makeText(((FragmentSearchVideo) this.activityHolder.fragment).getContext(), ((FragmentSearchVideo) this.activityHolder.fragment).getResources().getString(R.string.please_set_password_first), 0).show();
                    ((FragmentSearchVideo) this.activityHolder.fragment).startActivity(new Intent(((FragmentSearchVideo) this.activityHolder.fragment).getContext(), PasswordSelectionActivity.class));
                } else {
                    ((FragmentSearchVideo) this.activityHolder.fragment).lockVideo(this.position, this.realTitle, this.videoPath);
                }
            } else {
                // All-files access is missing: remember the file and ask for the permission first.
                ((FragmentSearchVideo) this.activityHolder.fragment).awaitingStorageAccess = true;
                ((FragmentSearchVideo) this.activityHolder.fragment).pendingFilePath = this.videoPath;
                Helper.showPermissionDialog(((FragmentSearchVideo) this.activityHolder.fragment).requireContext());
            }
        } else if (menuItem.getItemId() == R.id.popupShare) {
            this.popupMenu.dismiss();
            Helper.shareFile(((FragmentSearchVideo) this.activityHolder.fragment).getContext(), this.videoPath);
        } else if (menuItem.getItemId() == R.id.popupProperties) {
            this.popupMenu.dismiss();
            Dialog dialog = new Dialog(((FragmentSearchVideo) this.activityHolder.fragment).getContext());
            dialog.setContentView(R.layout.propertie_dialog);
            TextView textView = (TextView) dialog.findViewById(R.id.dialogItemVideoName);
            TextView textView2 = (TextView) dialog.findViewById(R.id.dialogItemStorageLocation);
            TextView textView3 = (TextView) dialog.findViewById(R.id.dialogItemVideoSize);
            TextView textView4 = (TextView) dialog.findViewById(R.id.dialogItemDate);
            // File.length() and lastModified() return 0 for a missing file, so a deleted video
            // shows a zero size and the epoch date rather than failing.
            File file = new File(this.videoPath);
            textView.setText(this.realTitle);
            textView2.setText(this.videoPath);
            textView3.setText(Helper.formatFileSize(file.length()));
            textView4.setText(String.valueOf(new Date(file.lastModified())));
            dialog.show();
            // The window size is set after show(). The dialog takes 90 percent of the screen
            // width, e.g. a width of 1080 gives 972, and wraps its content height (-2).
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.setLayout((int) (Helper.loadScreenWidth(((FragmentSearchVideo) this.activityHolder.fragment).getContext()) * 0.9d), -2);
        } else if (menuItem.getItemId() == R.id.popupDelete) {
            this.popupMenu.dismiss();
            Dialog dialog2 = new Dialog(((FragmentSearchVideo) this.activityHolder.fragment).getContext());
            dialog2.setContentView(R.layout.dialog_password);
            ImageView imageView = (ImageView) dialog2.findViewById(R.id.imageDelete);
            TextView textView5 = (TextView) dialog2.findViewById(R.id.txtDesc);
            Button button = (Button) dialog2.findViewById(R.id.btnYes);
            Button button2 = (Button) dialog2.findViewById(R.id.btnCancel);
            imageView.setImageResource(R.drawable.ic_delete_1);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(((FragmentSearchVideo) this.activityHolder.fragment).getContext(), R.color.white)));
            textView5.setText(R.string.delete_video);
            // Yes passes this listener and the dialog to OwnerValueClickListener with code 1.
            // Cancel gets DialogDismissListener with code 1.
            button.setOnClickListener(new OwnerValueClickListener(1, this, dialog2));
            button2.setOnClickListener(new DialogDismissListener(dialog2, 1));
            dialog2.show();
        } else if (menuItem.getItemId() == R.id.popupFavourite) {
            // The message is picked from the menu item's current title. A title equal to
            // remove_as_favorite gives the removed message, and any other title gives the added
            // message.
            if (this.popupMenu.getMenu().findItem(R.id.popupFavourite).getTitle().equals(((FragmentSearchVideo) this.activityHolder.fragment).getString(R.string.remove_as_favorite))) {
                Toast.makeText(((FragmentSearchVideo) this.activityHolder.fragment).requireContext(), ((FragmentSearchVideo) this.activityHolder.fragment).getString(R.string.favourite_removed), 0).show();
            } else {
                Toast.makeText(((FragmentSearchVideo) this.activityHolder.fragment).requireContext(), ((FragmentSearchVideo) this.activityHolder.fragment).getString(R.string.favourite_added), 0).show();
            }
            this.popupMenu.dismiss();
            // The video path is the preference key. If present, the video counts as a favourite
            // and the key is removed; if absent, the key is stored with value 1. apply() writes in
            // the background.
            if (((FragmentSearchVideo) this.activityHolder.fragment).favPrefs.contains(this.videoPath)) {
                ((FragmentSearchVideo) this.activityHolder.fragment).favPrefs.edit().remove(this.videoPath).apply();
            } else {
                ((FragmentSearchVideo) this.activityHolder.fragment).favPrefs.edit().putInt(this.videoPath, 1).apply();
            }
        }
        return true;
    }
}
