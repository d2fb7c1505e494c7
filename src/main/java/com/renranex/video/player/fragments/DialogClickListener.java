/*
 * Handles a dialog button click in one of two ways chosen by mode. Mode 0 closes a
 * delete-confirmation dialog and deletes the video whose path is in extra for a
 * FavouriteVideoFragment owner. It deletes directly through Helper.deleteVideo, or, when Android
 * 11+ all-files access is missing, scans the path so ScanDeleteListener mode 0 can delete it
 * through the media store. The PlayActivity constructor sets mode 2, which reads a playlist name
 * from an EditText and creates that playlist.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.m0;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.utils.Helper;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * data is always the Dialog to close; extra is the path String in mode 0 and the EditText in
     * the PlayActivity form, so each case casts them differently.
     */
    public final Object data;
    public final Object owner;
    public final Object extra;
    public final int mode;
    public DialogClickListener(Object owner, Object dialog, Object path, int mode) {
        this.mode = mode;
        this.owner = owner;
        data =dialog;
        extra = path;
    }
    public DialogClickListener( PlayActivity playActivity,  EditText s,  Dialog o) {
        mode = 2;
        owner = playActivity;
        extra =s;
        data =o;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                ((Dialog) data).dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        // With all-files access the file is removed directly; on success the
                        // fragment drops the row, otherwise a toast reports the failure.
                        if (Helper.deleteVideo(((FavouriteVideoFragment) owner).activity, (String) extra))
                            ((FavouriteVideoFragment) owner).removePosition();
                        else
                            Toast.makeText(((FavouriteVideoFragment) owner).activity, ((FavouriteVideoFragment) owner).getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                    } else {
                        // Without that access the scan maps the path to a media-store uri, and
                        // ScanDeleteListener reads owner back from this listener to find the
                        // fragment.
                        MediaScannerConnection.scanFile(((FavouriteVideoFragment) owner).getActivity(), new String[]{(String) extra}, null, new ScanDeleteListener(this,0));
                    }
                } else {
                    if (Helper.deleteVideo(((FavouriteVideoFragment) owner).activity, (String) extra))
                        ((FavouriteVideoFragment) owner).removePosition();
                    else
                        Toast.makeText(((FavouriteVideoFragment) owner).activity, ((FavouriteVideoFragment) owner).getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                String filename = ((EditText) extra).getText().toString();
                // An empty name only shows a prompt and leaves the dialog open, so the user can
                // type again.
                if (!filename.isEmpty()) {
                    ((PlayActivity)owner).playlistHelper.createPlaylist(filename);
                    Toast.makeText(((PlayActivity)owner), "Adding songs to list: " + filename, Toast.LENGTH_SHORT).show();
                    ((Dialog)data).cancel();
                    new Thread(new m0(this, 25)).start();
                }
                else{
                    Toast.makeText(((PlayActivity)owner), ((PlayActivity)owner).getResources().getString(R.string.please_enter_playlist_name), Toast.LENGTH_SHORT).show();
                }
        }

    }

}
