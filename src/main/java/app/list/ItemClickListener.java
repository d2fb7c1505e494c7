/*
 * Handles a tap on a row in one of several lists, using kind to decide what target is and what the
 * tap does. Kinds 0 and 1 read the subtitle or audio track at position from a TrackAdapter and
 * pass its id and name to the adapter's listener. Kind 5 starts VPlayerActivity_2 on a folder's
 * video list. Any other kind opens a video folder through the owning FolderFragment. The target
 * must have the type its kind expects, or the cast fails.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.music.ui.MediaListAdapter;
import app.video.adapters.FolderVideoAdapter;

import com.renranex.video.player.fragments.FolderFragment;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.renranex.video.player.vlcplayer.models.SubtitleInfo;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import java.util.ArrayList;

import app.model.FolderItem;
import tracks.AudioItemListener;
import tracks.SubtitleItemListener;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 for subtitle, 1 for audio, 5 for folder video, and any
     * other value for a media folder list.
     */
    public final int kind;
    /**
     * Adapter that holds the tapped row's list, for example a TrackAdapter for kinds 0 and 1.
     */
    public final Object target;
    /**
     * Index into the target's items, fixed when the row is bound.
     */
    public final int position;

    public ItemClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                TrackAdapter subtitleAdapter = (TrackAdapter) target;
                ArrayList<SubtitleInfo> subtitles = subtitleAdapter.items;
                int subtitleId = subtitles.get(position).getId();
                String subtitleName = subtitles.get(position).getName();
                ((SubtitleItemListener) subtitleAdapter.listener).onSubtitleItemClick(subtitleId, subtitleName);
                break;

            case 1:
                TrackAdapter audioAdapter = (TrackAdapter) target;
                ArrayList<TrackInfo> tracks = audioAdapter.items;
                int audioId = tracks.get(position).getId();
                String audioName = tracks.get(position).getName();
                ((AudioItemListener) audioAdapter.listener).onAudioItemClick(audioId, audioName);
                break;

            case 5:
                FolderVideoAdapter folderVideoAdapter = (FolderVideoAdapter) target;
                Context context = folderVideoAdapter.context;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                Intent intent = new Intent(context, VPlayerActivity_2.class);
                // The key_pip_enable preference decides which of the two launches below is used.
                boolean isPipEnabled = sharedPreferences.getBoolean("key_pip_enable", false);
                ArrayList<String> videoList = folderVideoAdapter.items;

                if (isPipEnabled) {
                    sharedPreferences.edit().putBoolean("key_reopen", true).apply();
                    // With NEW_TASK set, CLEAR_TASK removes any activity already in the task
                    // before the player starts. key_reopen is stored and lastPip added only on
                    // this branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("position", position);
                    // The index and the whole list are sent together, so position 2 sends
                    // videoList.get(2) as videoPath along with the full list.
                    intent.putExtra("videoPath", videoList.get(position));
                    intent.putExtra("videoList", videoList);
                    intent.putExtra("fromWhere", "videoList");
                    intent.putExtra("lastPip", true);
                    context.startActivity(intent);
                } else {
                    intent.putExtra("position", position);
                    intent.putExtra("videoPath", videoList.get(position));
                    intent.putExtra("videoList", videoList);
                    intent.putExtra("fromWhere", "videoList");
                    context.startActivity(intent);
                }
                break;

            default:
                MediaListAdapter mediaListAdapter = (MediaListAdapter) target;
                ArrayList<FolderItem> folderItems = mediaListAdapter.items;
                // A row whose name is null does nothing on tap. Otherwise the position, bucket id,
                // name and path go to FolderFragment.onVideoFolderClick.
                if (folderItems.get(position).name != null) {
                    String folderName = folderItems.get(position).name;
                    String folderPath = folderItems.get(position).path;
                    String folderId = folderItems.get(position).bucketId;
                    ((FolderFragment) mediaListAdapter.owner).onVideoFolderClick(position, folderId, folderName, folderPath);
                    break;
                }
                break;
        }
    }
}
