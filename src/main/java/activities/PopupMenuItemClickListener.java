/*
 * Handles the locker list's popup menu for one locked video. Only popupHide is handled; any other
 * item returns false, which leaves the click unconsumed. Unhiding finds the metadata entry whose
 * key equals the video's file name and copies the file from the locker directory to the path
 * stored as that entry's value. It then removes the row from selectedVideos, refreshes the adapter
 * and shows the empty state once no LockedVideoModel remains.
 */
package activities;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.LockerActivity;
import com.renranex.video.player.models.LockedVideoModel;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final LockerActivity activity;
    public final PopupMenu popupMenu;
    public final String filePath;
    /**
     * Row index in selectedVideos, removed when a metadata entry matches.
     */
    public final int position;

    public PopupMenuItemClickListener(LockerActivity lockerActivity, PopupMenu popupMenu, String filePath, int position) {
        this.activity = lockerActivity;
        this.popupMenu = popupMenu;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.popupHide) {
            popupMenu.dismiss();
            for (Map.Entry entry : (Set<Map.Entry>) activity.videoMetadata.entrySet()) {
                // The file name is the part after the last '/'. For example, '/a/b/clip.mp4' gives
                // 'clip.mp4', and keys must equal it exactly.
                String fileName = this.filePath.split("/")[this.filePath.split("/").length - 1];
                if (fileName.equals(entry.getKey())) {
                        // Move the locked file back to its original location
                        File originalFile = new File(activity.lockedDirectory + File.separator + fileName);
                        File destinationFile = new File(entry.getValue().toString());
                        Helper.copyFileAsync(activity.activity, originalFile, destinationFile);
                        activity.selectedVideos.remove(this.position);
                }
            }
            activity.videoAdapter.notifyDataSetChanged();
            if (activity.videoAdapter != null) {
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < ((ArrayList) activity.videoAdapter.lockedVideos).size(); i++) {
                    if (((ArrayList) activity.videoAdapter.lockedVideos).get(i) instanceof LockedVideoModel)
                        list.add(((ArrayList) activity.videoAdapter.lockedVideos).get(i));
                }
                // Only LockedVideoModel items count, so a list holding just other item types is
                // treated as empty: the adapter is detached and noDataText is shown.
                if (list.size() == 0) {
                    activity.lockerRecyclerView.setAdapter(null);
                    activity.noDataText.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        return false;
    }
}
