/*
 * Handles taps in a video row's popup menu for two screens, with kind telling which screen
 * activity is and so which cast, lock call and delete action apply. Each constructor fixes kind
 * and captures the row's name, path and position. onMenuItemClick closes the popup and hands the
 * chosen item to one branch or private helper; hide and confirmDelete branch on kind, while share,
 * favourite and properties work the same for both screens. When all-files access is missing, hide
 * leaves the lock to the screen by setting its pending fields.
 */
package activities;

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

import app.dispatch.MultiClickListener;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.BaseActivity;
import com.renranex.video.player.activities.FolderToVideoListActivity;
import com.renranex.video.player.activities.HistoryActivity;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.fragments.DialogDismissListener;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.Date;

/**
 * The popup menu of a video row in the watch history (kind 0, made with 4 arguments) and in a
 * folder's video list (kind 1, made with the row position). host and activity are both the screen
 * the menu belongs to.
 * <ul>
 * <li>Share: shares the file.</li>
 * <li>Favourite: toggles the path in "VideoMarkAsFav".</li>
 * <li>Hide: moves the video into the locker once a lock is set (else opens the lock setup); on
 * Android 11+ all-files access is asked first and the screen locks the video when it resumes.</li>
 * <li>Properties: name, location, size and date.</li>
 * <li>Delete: after a confirmation, removes the entry from the history (kind 0) or deletes the
 * file (kind 1, through OwnerValueClickListener kind 2).</li>
 * </ul>
 */
public final class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * 0 for the history screen, 1 for a folder's list; every cast of activity to a concrete screen
     * follows it, so it must match the screen passed to the constructor.
     */
    public final int kind;
    public final BaseActivity host;
    public final BaseActivity activity;
    public final PopupMenu popupMenu;
    public final String fileName;
    public final String videoPath;
    public final int position;

    public VideoMenuListener(HistoryActivity activity, PopupMenu popupMenu, String fileName, String videoPath) {
        this.kind = 0;
        this.host = activity;
        this.activity = activity;
        this.popupMenu = popupMenu;
        this.fileName = fileName;
        this.videoPath = videoPath;
        // Read once here, so a later change to selectedPosition does not move this menu's row.
        this.position = activity.selectedPosition;
    }

    public VideoMenuListener(FolderToVideoListActivity activity, PopupMenu popupMenu, String fileName, String videoPath, int position) {
        this.kind = 1;
        this.host = activity;
        this.activity = activity;
        this.popupMenu = popupMenu;
        this.fileName = fileName;
        this.videoPath = videoPath;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The popup closes before any action runs, also for an id that matches no branch.
        popupMenu.dismiss();
        if (id == R.id.popupShare) {
            Helper.shareFile(activity, videoPath);
        } else if (id == R.id.popupFavourite) {
            // A path counts as favourite when its key exists; the stored 1 is never read here.
            if (activity.videoMarkPrefs.contains(videoPath)) {
                activity.videoMarkPrefs.edit().remove(videoPath).apply();
                Toast.makeText(activity, activity.getString(R.string.favourite_removed), Toast.LENGTH_SHORT).show();
            } else {
                activity.videoMarkPrefs.edit().putInt(videoPath, 1).apply();
                Toast.makeText(activity, activity.getString(R.string.favourite_added), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.popupHide) {
            hide();
        } else if (id == R.id.popupProperties) {
            showProperties();
        } else if (id == R.id.popupDelete) {
            confirmDelete();
        }
        // Returned for any id, so the tap is always reported as handled.
        return true;
    }

    private void hide() {
        // Below Android 11, or with access already granted, the lock goes ahead at once; otherwise
        // the path is stored on the screen and nothing is locked yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // The screen locks the video in onResume once the access has been granted.
            if (kind == 0) {
                ((HistoryActivity) activity).pendingUnlock = true;
                ((HistoryActivity) activity).pendingLockPath = videoPath;
            } else {
                ((FolderToVideoListActivity) activity).pendingLock = true;
                ((FolderToVideoListActivity) activity).pendingLockPath = videoPath;
            }
            Helper.showPermissionDialog(activity);
            return;
        }
        // A missing key or any value other than "pattern" or "password" counts as no lock set, so
        // the user is sent to the setup screen instead.
        String lockType = activity.passwordPrefs.getString("lockType", "");
        if (!lockType.equals("pattern") && !lockType.equals("password")) {
            Toast.makeText(activity, activity.getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, PasswordSelectionActivity.class));
            return;
        }
        // The history screen also needs the captured row position; the folder screen locks by name
        // and path only.
        if (kind == 0) {
            ((HistoryActivity) activity).lockVideo(position, fileName, videoPath);
        } else {
            ((FolderToVideoListActivity) activity).lockVideo(fileName, videoPath);
        }
    }

    private void showProperties() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.propertie_dialog);
        // For a missing file, File.length() and lastModified() return 0, so the size shows as zero
        // and the date as the epoch.
        File file = new File(videoPath);
        ((TextView) dialog.findViewById(R.id.dialogItemVideoName)).setText(fileName);
        ((TextView) dialog.findViewById(R.id.dialogItemStorageLocation)).setText(videoPath);
        ((TextView) dialog.findViewById(R.id.dialogItemVideoSize)).setText(Helper.formatFileSize(file.length()));
        ((TextView) dialog.findViewById(R.id.dialogItemDate)).setText(String.valueOf(new Date(file.lastModified())));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // The width is 90% of the screen width, e.g. 1080 px gives 972, and -2 is WRAP_CONTENT
            // for the height.
            window.setLayout((int) (Helper.loadScreenWidth(activity) * 0.9d), -2);
        }
    }

    private void confirmDelete() {
        Dialog dialog = new Dialog(activity);
        // The layout is shared with another dialog, so its icon is replaced and tinted white here
        // for deletion.
        dialog.setContentView(R.layout.dialog_password);
        ImageView image = dialog.findViewById(R.id.imageDelete);
        TextView description = dialog.findViewById(R.id.txtDesc);
        Button yesButton = dialog.findViewById(R.id.btnYes);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        image.setImageResource(R.drawable.ic_delete_1);
        ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.white)));
        // Both yes-button listeners get this menu listener and the dialog; only the history one is
        // given videoPath directly.
        if (kind == 0) {
            description.setText(R.string.remove_from_history);
            yesButton.setOnClickListener(new MultiClickListener(this, videoPath, dialog, 4));
        } else {
            description.setText(R.string.delete_video);
            yesButton.setOnClickListener(new OwnerValueClickListener(2, this, dialog));
        }
        cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
        dialog.show();
    }
}
