package app.video.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.VideoClickListener;

import com.bumptech.glide.Glide;
import com.jaltanix.customadstimer.AppDataUtils;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.fragments.VideoFragment;
import com.renranex.video.player.models.VideoFragmentModel;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;

import transforms.ThumbnailTransformation;

/**
 * The Videos tab list. items holds VideoFragmentModel rows mixed with ad placeholders (any other
 * object); filePaths holds the paths of the rows only, in the same order, and is the playlist
 * handed to the player. All fields are set by VideoLoadTask before the list is laid out.
 */
public final class VideoListAdapter2 extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList items;
    public ArrayList filePaths;
    public VideoClickListener clickCallback;
    public VideoFragment optionsCallback;
    public int selectedPosition;

    /** Returns a new list of the video rows only, without ad placeholders. */
    public ArrayList getItems() {
        ArrayList videos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoFragmentModel) {
                videos.add(items.get(i));
            }
        }
        return videos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // view type 0 is a video row, 3 is an ad slot
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof VideoFragmentModel ? 0 : 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_vertical, parent, false);
            return new VideoListViewHolder2(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_videos, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            VideoListViewHolder2 rowHolder = (VideoListViewHolder2) holder;
            VideoFragmentModel video = (VideoFragmentModel) items.get(position);
            String path = video.getVideoFiles();
            File parent = new File(path).getParentFile();
            rowHolder.nameText.setText(video.getVideoNames());
            rowHolder.folderNameText.setText(parent != null ? parent.getName() : "");
            rowHolder.sizeText.setText(Helper.formatFileSize(video.getVideoSizes()));
            rowHolder.lengthText.setText(Helper.formatDuration(video.getVideoLengths()));
            rowHolder.resolutionText.setText(video.getVideoResolution());
            Glide.with(activity).load(path).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).into(rowHolder.thumbnail);
            rowHolder.itemView.setOnClickListener(new RowClick(this, position, rowHolder));
            // Any click type above 1 is the Videos-tab row menu in AdapterClickListener.
            rowHolder.optionLayout.setOnClickListener(new AdapterClickListener(this, position, holder, 2));
        } else {
            AdViewHolder adHolder = (AdViewHolder) holder;
            AppDataUtils.loadRecyclerNativeAd(activity, adHolder.adLayout, adHolder.shimmerLayout, SetAdData.SHOW_NATIVE_VIDEO_FRAGMENT_VIDEOS, items, position);
        }
    }

    /** Plays the row's video: the listener gets the row position, its path and the path list. */
    static final class RowClick implements View.OnClickListener {
        final VideoListAdapter2 adapter;
        final int position;
        final VideoListViewHolder2 holder;

        RowClick(VideoListAdapter2 adapter, int position, VideoListViewHolder2 holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            String path = ((VideoFragmentModel) adapter.items.get(position)).getVideoFiles();
            adapter.clickCallback.onVideoClick(position, path, adapter.filePaths, holder.thumbnail);
        }
    }
}
