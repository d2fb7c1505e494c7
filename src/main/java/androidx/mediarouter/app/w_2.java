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
 * The app's small click handlers, one per kind. u is the object the handler works for and v the
 * data it was created with:
 * 1 search-result "delete" confirmed (u VideoPopupMenuListener2, v the dialog);
 * 2 folder-list "delete" confirmed (u activities.VideoMenuListener, v the dialog);
 * 4 play/pause of the single-file audio player (u IntentPlayActivity, v its play button);
 * 6 close the "no internet" dialog (v the dialog);
 * 7 "forgot PIN" confirmed (u PasswordLockClickListener, v the dialog);
 * 9 a theme tile picked (u MediaListAdapter of the theme grid, v the theme's name).
 */
public final class w_2 implements View.OnClickListener {
    public final int kind;
    public final Object u;
    public final Object v;

    public w_2(int kind, Object u, Object v) {
        this.kind = kind;
        this.u = u;
        this.v = v;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                ((Dialog) v).dismiss();
                VideoPopupMenuListener2 listener = (VideoPopupMenuListener2) u;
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
                ((Dialog) v).dismiss();
                VideoMenuListener listener = (VideoMenuListener) u;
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
                IntentPlayActivity activity = (IntentPlayActivity) u;
                MediaPlayer player = activity.mediaPlayer;
                ImageView button = (ImageView) v;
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
                ((Dialog) v).dismiss();
                return;
            case 7: {
                ((Dialog) v).dismiss();
                // Goes on to the security question, as the listener's own second action does.
                PasswordLockClickListener listener = (PasswordLockClickListener) u;
                new PasswordLockClickListener(listener.activity, 1).onClick(view);
                return;
            }
            case 9: {
                // The adapter's mode holds the theme in use; the listener compares the two.
                MediaListAdapter adapter = (MediaListAdapter) u;
                ((ThemeClickListener) adapter.owner).onThemeClick((String) v, adapter.mode);
            }
        }
    }
}
