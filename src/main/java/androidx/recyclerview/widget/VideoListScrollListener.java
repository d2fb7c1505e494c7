package androidx.recyclerview.widget;

import androidx.annotation.NonNull;

import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.fragments.VideoFragment;
import com.renranex.video.player.utils.Helper;

/**
 * The app's list scroll listeners, one per kind:
 * 2 the Videos tab list: once the user drags it, the search keyboard goes away (owner VideoFragment).
 */
public final class VideoListScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final int kind;

    public VideoListScrollListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (kind) {
            case 2: {
                VideoFragment fragment = (VideoFragment) owner;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.getActivity() != null && MainActivity.editSearchQuery != null) {
                    Helper.hideKeyboard(fragment.getActivity(), MainActivity.editSearchQuery);
                }
                return;
            }
        }
    }
}
