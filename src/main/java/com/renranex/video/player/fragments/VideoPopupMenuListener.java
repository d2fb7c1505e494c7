/*
 * Handles a choice from a video row's popup menu for either the favourites list (mode 0,
 * FavouriteVideoFragment) or the main video list (any other mode, VideoFragment). Both branches
 * offer the same five items: hide behind the app lock, share, show a properties dialog, delete
 * after confirmation, and toggle favourite status keyed by file path. Title, path and position are
 * the row's values captured when the menu was built, and the fragment's own fields and methods
 * carry out each action. Every path returns true, so the click is always reported as handled.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.utils.Helper;

import app.dispatch.ClickActionListener;

import com.renranex.video.player.fragments.DialogClickListener2;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public final class VideoPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Cast to FavouriteVideoFragment in mode 0 and to VideoFragment otherwise; a mismatch with
     * mode throws ClassCastException on the first click.
     */
    public final Fragment fragment;
    public final PopupMenu menu;
    /**
     * Row values captured when the menu was shown; being final, they do not follow later changes
     * to the list.
     */
    public final String title;
    public final String path;
    /**
     * Index of the row in the fragment's list, passed to the lock and hide calls and, in mode 0,
     * used to drop the row when unfavouriting.
     */
    public final int position;
    public final int mode;

    public VideoPopupMenuListener(Fragment fragment, PopupMenu menu, String title, String path, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.menu = menu;
        this.title = title;
        this.path = path;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0:
                FavouriteVideoFragment favouriteVideoFragment = (FavouriteVideoFragment) fragment;
                // Items are matched by id in order; each handled item returns at once, except
                // favourite, which falls through to the final return.
                if (item.getItemId() == R.id.popupHide) {
                    menu.dismiss();
                    SharedPreferences prefs = favouriteVideoFragment.activity
                            .getSharedPreferences("Password", Context.MODE_PRIVATE);
                    // A missing lockType reads as empty, so isSet is true only once a pattern or
                    // password has been chosen.
                    String lockType = prefs.getString("lockType", "");
                    boolean isSet = lockType.equals("pattern")
                            || lockType.equals("password");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On Android 11 and later hiding also needs all-files access; without it
                        // the path and a pending flag are stored on the fragment and the
                        // permission dialog is opened instead of locking.
                        if (Environment.isExternalStorageManager()) {
                            // With no lock set, the user is sent to PasswordSelectionActivity
                            // instead of locking the video.
                            if (!isSet) {
                                Toast.makeText(favouriteVideoFragment.activity, favouriteVideoFragment.getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                                favouriteVideoFragment.startActivity(new Intent(favouriteVideoFragment.activity, PasswordSelectionActivity.class));
                            } else {
                                favouriteVideoFragment.lockVideo(position, title, path);
                            }
                        } else {
                            favouriteVideoFragment.awaitingStoragePermission = true;
                            favouriteVideoFragment.pendingPath = path;
                            Helper.showPermissionDialog(favouriteVideoFragment.activity);
                        }
                    } else {
                        // Below Android 11 no all-files access check is made; only the lock
                        // setting decides.
                        if (!isSet) {
                            Toast.makeText(favouriteVideoFragment.activity, favouriteVideoFragment.getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                            favouriteVideoFragment.startActivity(new Intent(favouriteVideoFragment.activity, PasswordSelectionActivity.class));
                        } else {
                            favouriteVideoFragment.lockVideo(position, title, path);
                        }
                    }
                    return true;
                }

                if (item.getItemId() == R.id.popupShare) {
                    menu.dismiss();
                    Helper.shareFile(favouriteVideoFragment.activity, path);
                    return true;
                }

                // Properties dismisses the popup first and builds a fresh Dialog on each click.
                if (item.getItemId() == R.id.popupProperties) {
                    menu.dismiss();
                    Dialog dialog = new Dialog(favouriteVideoFragment.activity);
                    dialog.setContentView(R.layout.propertie_dialog);
                    final TextView txtName = dialog.findViewById(R.id.dialogItemVideoName);
                    final TextView txtPath = dialog.findViewById(R.id.dialogItemStorageLocation);
                    final TextView txtSize = dialog.findViewById(R.id.dialogItemVideoSize);
                    final TextView txtDate = dialog.findViewById(R.id.dialogItemDate);
                    // Size and date come from the file on disk at click time, not from the list
                    // data; a missing file gives length 0 and modification time 0.
                    File file = new File(path);
                    txtName.setText(title);
                    txtPath.setText(path);
                    txtSize.setText(Helper.formatFileSize(file.length()));
                    txtDate.setText(String.valueOf(new Date(file.lastModified())));
                    dialog.show();
                    // Width is 90% of the screen, so a 1080-pixel-wide screen gives (int)(1080 *
                    // 0.9) = 972 pixels; height wraps the content.
                    Objects.requireNonNull(dialog.getWindow()).
                            setLayout((int) (Helper.loadScreenWidth(favouriteVideoFragment.activity) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                    return true;
                }

                // Nothing is deleted here; that waits for the Yes button in the confirmation
                // dialog.
                if (item.getItemId() == R.id.popupDelete) {
                    menu.dismiss();
                    Dialog dialogDelete = new Dialog(favouriteVideoFragment.activity);
                    // The confirmation reuses the dialog_password layout, retitled and given a
                    // white-tinted delete icon.
                    dialogDelete.setContentView(R.layout.dialog_password);

                    ImageView icon = dialogDelete.findViewById(R.id.imageDelete);
                    TextView txtTitle = dialogDelete.findViewById(R.id.txtDesc);
                    Button txtYes = dialogDelete.findViewById(R.id.btnYes);
                    Button txtNo = dialogDelete.findViewById(R.id.btnCancel);

                    // Set content
                    icon.setImageResource(R.drawable.ic_delete_1);
                    ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(favouriteVideoFragment.activity, R.color.white)));
                    txtTitle.setText(R.string.delete_video);
                    // Yes deletes through DialogClickListener mode 0, which closes this dialog and
                    // removes the file; No only dismisses it.
                    txtYes.setOnClickListener(new DialogClickListener(favouriteVideoFragment,dialogDelete,path, 0));
                    txtNo.setOnClickListener(new DialogDismissListener(dialogDelete, 0));
                    dialogDelete.show();
                    return true;
                }

                if (item.getItemId() == R.id.popupFavourite) {
                    MenuItem favItem = menu.getMenu().findItem(R.id.popupFavourite);

                    // The toast is chosen from the menu item's current title, while the toggle
                    // below checks favPrefs, so the two follow separate sources.
                    if (favItem.getTitle().equals(favouriteVideoFragment.getString(R.string.remove_as_favorite))) {
                        Toast.makeText(
                                favouriteVideoFragment.requireContext(),
                                favouriteVideoFragment.getString(R.string.favourite_removed),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        Toast.makeText(
                                favouriteVideoFragment.requireContext(),
                                favouriteVideoFragment.getString(R.string.favourite_added),
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    menu.dismiss();
                    // Favourites are stored as preference keys equal to the file path with value
                    // 1; presence alone marks a favourite.
                    if (favouriteVideoFragment.favPrefs.contains(path)) {
                        favouriteVideoFragment.favPrefs.edit().remove(path).apply();

                        // In the favourites list, unfavouriting also removes the row at position
                        // immediately; if the adapter then has no items, the list is detached and
                        // the empty view shown.
                        favouriteVideoFragment.videoItems.remove(position);
                        if (favouriteVideoFragment.videoAdapter.getStringItems().isEmpty()) {
                            favouriteVideoFragment.recyclerView.setAdapter(null);
                            favouriteVideoFragment.noDataView.setVisibility(View.VISIBLE);
                        }
                        // A full refresh is used, so every visible row is rebound after the
                        // removal.
                        favouriteVideoFragment.videoAdapter.notifyDataSetChanged();

                    } else {
                        favouriteVideoFragment.favPrefs.edit().putInt(path, 1).apply();
                    }
                }
                break;
            default:
                // The default branch mirrors mode 0 for the main video list, calling hideVideo and
                // storing pending state in pendingLockedAccess and pendingVideoPath.
                VideoFragment videoFragment = (VideoFragment) fragment;
                if (item.getItemId() == R.id.popupHide) {
                    menu.dismiss();
                    SharedPreferences prefs = videoFragment.requireContext()
                            .getSharedPreferences("Password", Context.MODE_PRIVATE);
                    String lockType = prefs.getString("lockType", "");
                    boolean isSet = lockType.equals("pattern")
                            || lockType.equals("password");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            if (!isSet) {
                                Toast.makeText(videoFragment.requireContext(), videoFragment.getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                                videoFragment.startActivity(new Intent(videoFragment.requireActivity(), PasswordSelectionActivity.class));
                            } else {
                                videoFragment.hideVideo(position, title, path);
                            }
                        } else {
                            videoFragment.pendingLockedAccess = true;
                            videoFragment.pendingVideoPath = path;
                            // Unlike mode 0, which uses the fragment's activity field, this branch
                            // gets its context from requireContext(), which throws if the fragment
                            // is detached.
                            Helper.showPermissionDialog(videoFragment.requireContext());
                        }
                    } else {
                        if (!isSet) {
                            Toast.makeText(videoFragment.requireContext(), videoFragment.getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                            videoFragment.startActivity(new Intent(videoFragment.requireActivity(), PasswordSelectionActivity.class));
                        } else {
                            videoFragment.hideVideo(position, title, path);
                        }
                    }
                    return true;
                }

                if (item.getItemId() == R.id.popupShare) {
                    menu.dismiss();
                    Helper.shareFile(videoFragment.getContext(), path);
                    return true;
                }

                if (item.getItemId() == R.id.popupProperties) {
                    Dialog dialog = new Dialog(videoFragment.requireContext());
                    dialog.setContentView(R.layout.propertie_dialog);

                    final TextView txtName = dialog.findViewById(R.id.dialogItemVideoName);
                    final TextView txtPath = dialog.findViewById(R.id.dialogItemStorageLocation);
                    final TextView txtSize = dialog.findViewById(R.id.dialogItemVideoSize);
                    final TextView txtDate = dialog.findViewById(R.id.dialogItemDate);
                    File file = new File(path);

                    txtName.setText(title);
                    txtPath.setText(path);
                    txtSize.setText(Helper.formatFileSize(file.length()));
                    txtDate.setText(String.valueOf(new Date(file.lastModified())));

                    dialog.show();
                    Objects.requireNonNull(dialog.getWindow()).
                            setLayout((int) (Helper.loadScreenWidth(videoFragment.getContext()) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                    return true;
                }

                if (item.getItemId() == R.id.popupDelete) {
                    menu.dismiss();
                    final Dialog dialogDelete = new Dialog(videoFragment.getContext());
                    dialogDelete.setContentView(R.layout.dialog_password);

                    ImageView icon = dialogDelete.findViewById(R.id.imageDelete);
                    TextView txtTitle = dialogDelete.findViewById(R.id.txtDesc);
                    Button txtYes = dialogDelete.findViewById(R.id.btnYes);
                    Button txtNo = dialogDelete.findViewById(R.id.btnCancel);

                    // Set content
                    icon.setImageResource(R.drawable.ic_delete_1);
                    ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(videoFragment.getContext(), R.color.white)));
                    txtTitle.setText(R.string.delete_video);
                    // Here Yes goes to ClickActionListener mode 2 with the row position, and No
                    // uses DialogDismissListener mode 2, which cancels rather than dismisses the
                    // dialog.
                    txtYes.setOnClickListener(new ClickActionListener(videoFragment,dialogDelete,path, position, 2));
                    txtNo.setOnClickListener(new DialogDismissListener(dialogDelete, 2));
                    dialogDelete.show();
                    return true;
                }

                if (item.getItemId() == R.id.popupFavourite) {
                    MenuItem favItem = menu.getMenu().findItem(R.id.popupFavourite);

                    if (favItem.getTitle().equals(videoFragment.getString(R.string.remove_as_favorite))) {
                        Toast.makeText(
                                videoFragment.requireContext(),
                                videoFragment.getString(R.string.favourite_removed),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        Toast.makeText(
                                videoFragment.requireContext(),
                                videoFragment.getString(R.string.favourite_added),
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    menu.dismiss();
                    // Here removing a favourite only updates favouritePrefs; the row stays in the
                    // list.
                    if (videoFragment.favouritePrefs.contains(path)) {
                        videoFragment.favouritePrefs.edit().remove(path).apply();
                    } else {
                        videoFragment.favouritePrefs.edit().putInt(path, 1).apply();
                    }
                }
                break;
        }
        // Reached after a favourite toggle or an unmatched item id; the click is still reported as
        // handled.
        return true;
    }
}
