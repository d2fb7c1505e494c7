package androidx.mediarouter.app;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import activities.PasswordLockClickListener;
import app.music.ui.MediaListAdapter;
import app.video.adapters.ThemeClickListener;

import com.renranex.video.player.R;
import com.renranex.video.player.fragments.FragmentSearchVideo;
import com.renranex.video.player.fragments.ScanDeleteListener;
import com.renranex.video.player.activities.FolderToVideoListActivity;

import activities.VideoMenuListener;
import com.renranex.video.player.fragments.VideoPopupMenuListener2;
import com.renranex.video.player.musicplayer.ui.activities.IntentPlayActivity;
import com.renranex.video.player.utils.Helper;

/**
 * The app's small click handlers, one per kind. owner is the object the handler works for and
 * value the data it was created with:
 * 1 search-result "delete" confirmed (owner VideoPopupMenuListener2, value the dialog);
 * 2 folder-list "delete" confirmed (owner activities.VideoMenuListener, value the dialog);
 * 4 play/pause of the single-file audio player (owner IntentPlayActivity, value its play button);
 * 6 close the "no internet" dialog (value the dialog);
 * 7 "forgot PIN" confirmed (owner PasswordLockClickListener, value the dialog);
 * 9 a theme tile picked (owner MediaListAdapter of the theme grid, value the theme's name).
 */
public final class OwnerValueClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object value;

    public OwnerValueClickListener(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                ((Dialog) value).dismiss();
                VideoPopupMenuListener2 listener = (VideoPopupMenuListener2) owner;
                FragmentSearchVideo fragment = (FragmentSearchVideo) listener.activityHolder.fragment;
                // Without all-files access on Android 11+, the file is scanned so that
                // ScanDeleteListener can delete it through the media store with consent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    MediaScannerConnection.scanFile(fragment.getActivity(), new String[]{listener.videoPath}, null, new ScanDeleteListener(this, 1));
                } else if (Helper.deleteVideo(fragment.requireContext(), listener.videoPath)) {
                    fragment.removePosition();
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                ((Dialog) value).dismiss();
                VideoMenuListener listener = (VideoMenuListener) owner;
                FolderToVideoListActivity folderActivity = (FolderToVideoListActivity) listener.activity;
                // The folder list's "delete" confirmed; as kind 1, without all-files access the
                // media store deletes it with consent (ScanDeleteListener's default mode).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    MediaScannerConnection.scanFile(folderActivity, new String[]{listener.videoPath}, null, new ScanDeleteListener(this, 4));
                } else if (Helper.deleteVideo(folderActivity, listener.videoPath)) {
                    folderActivity.removePosition();
                } else {
                    Toast.makeText(folderActivity, folderActivity.getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: {
                IntentPlayActivity activity = (IntentPlayActivity) owner;
                MediaPlayer player = activity.mediaPlayer;
                ImageView button = (ImageView) value;
                if (player.isPlaying()) {
                    player.pause();
                    button.setImageResource(R.drawable.app_play);
                } else {
                    player.start();
                    button.setImageResource(R.drawable.app_pause);
                }
                return;
            }
            case 6:
                ((Dialog) value).dismiss();
                return;
            case 7: {
                ((Dialog) value).dismiss();
                // Goes on to the security question, as the listener's own second action does.
                PasswordLockClickListener listener = (PasswordLockClickListener) owner;
                new PasswordLockClickListener(listener.activity, 1).onClick(view);
                return;
            }
            case 9: {
                // The adapter's mode holds the theme in use; the listener compares the two.
                MediaListAdapter adapter = (MediaListAdapter) owner;
                ((ThemeClickListener) adapter.owner).onThemeClick((String) value, adapter.mode);
            }
        }
    }
}
