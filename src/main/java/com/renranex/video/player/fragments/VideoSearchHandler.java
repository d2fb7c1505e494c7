/*
 * Serves VideoFragment both as its search callback and as the receiver of an activity result.
 * startSearch copies the path and name of each entry in videoFiles into two parallel lists, then
 * starts SearchActivity2_0 with them and the query text. onActivityResult, on RESULT_OK, removes
 * the adapter item at the fragment's pendingAction position and shows a "video deleted" toast.
 */
package com.renranex.video.player.fragments;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import activities.VideoSearchCallback;
import app.video.adapters.VideoListAdapter2;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.SearchActivity2_0;
import com.renranex.video.player.models.VideoFragmentModel;

import java.util.ArrayList;

public final class VideoSearchHandler implements VideoSearchCallback, ActivityResultCallback<ActivityResult> {
    public final VideoFragment fragment;

    public VideoSearchHandler(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        VideoFragment videoFragment = this.fragment;
        // -1 is RESULT_OK; any other result code leaves the list untouched.
        if (activityResult.getResultCode() == -1) {
            VideoListAdapter2 videoListAdapter2 = videoFragment.videoAdapter;
            int i10 = videoFragment.pendingAction;
            ArrayList arrayList = videoListAdapter2.items;
            // pendingAction is used as an index into the adapter's items, which include
            // placeholder entries. An index outside the list makes remove throw
            // IndexOutOfBoundsException.
            arrayList.remove(i10);
            videoListAdapter2.notifyItemRemoved(i10);
            // Rows from the removed position onward are rebound so their positions stay current.
            videoListAdapter2.notifyItemRangeChanged(i10, arrayList.size());
            Toast.makeText(videoFragment.requireContext(), videoFragment.getResources().getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    public void startSearch(String str) {
        VideoFragment videoFragment = this.fragment;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Both lists are filled in the same loop, so index i in each refers to the same video.
        for (int i10 = 0; i10 < videoFragment.videoFiles.size(); i10++) {
            arrayList.add(((VideoFragmentModel) videoFragment.videoFiles.get(i10)).getVideoFiles());
            arrayList2.add(((VideoFragmentModel) videoFragment.videoFiles.get(i10)).getVideoNames());
        }
        Intent intent = new Intent(videoFragment.getContext(), SearchActivity2_0.class);
        intent.putExtra("searchQuery", str);
        intent.putExtra("videoFileArrayList", arrayList);
        intent.putExtra("videoNameArrayList", arrayList2);
        videoFragment.startActivity(intent);
    }
}
