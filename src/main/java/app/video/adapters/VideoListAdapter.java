/*
 * Lists video paths mixed with non-String entries that are shown as native ads, in one of two
 * modes chosen by showAll. With showAll off, at most maxVisibleCount rows appear in the compact
 * history layout, showing only duration and thumbnail. With it on, every entry appears in the
 * vertical layout with name, folder, size, quality label and duration. Each bind reads metadata
 * with MediaMetadataRetriever, and taps go through VideoListClickListener with type 0 in compact
 * mode and 1 in full mode.
 */
package app.video.adapters;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.VideoClickListener;

import com.bumptech.glide.Glide;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AppDataUtils;

import java.io.File;
import java.util.ArrayList;

import transforms.ThumbnailTransformation;

public final class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * String entries are video paths; any other object marks an ad slot at that index.
     */
    public final ArrayList items;
    public final Context context;
    public final boolean showAll;
    /**
     * This list, not items, is what the click callback receives as the video list.
     */
    public final ArrayList selectedItems;
    public final VideoClickListener clickListener;
    public final VideoMenuListener menuListener;
    /**
     * Cap on rows when showAll is false; for example, 12 items show 5 and 3 items show 3.
     */
    public final int maxVisibleCount = 5;


    public VideoListAdapter(Context context, ArrayList items, boolean showAll,ArrayList selectedItems, VideoClickListener clickListener, VideoMenuListener menuListener) {
        this.context = context;
        this.items = items;
        this.showAll=showAll;
        this.selectedItems=selectedItems;
        this.clickListener = clickListener;
        this.menuListener = menuListener;
    }

    /**
     * Collects the String entries in order and drops ad entries; for example, [a, ad, b] gives [a,
     * b].
     */
    public ArrayList getVideoPaths() {
        ArrayList videoPaths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof String) {
                videoPaths.add(items.get(i)); // Add video path to the list
            }
        }
        return videoPaths;
    }

    @Override
    public int getItemCount() {
        if (showAll) {
            return items.size(); // show everything
        } else {
            return Math.min(items.size(), maxVisibleCount); // show only 5
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 matches the video branch of onCreateViewHolder; every other type, here 3, creates
        // an AdViewHolder.
        if (items.get(position) instanceof String) {
            return 0; // Normal video item
        }
        return 3; // Ad item
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == 0) {

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            File file = new File(String.valueOf(items.get(position)));

            // Duration stays 0 when the file is missing, when the metadata has no duration, or
            // when reading fails, and is then formatted as zero.
            long duration = 0;

            try {

                String time;

                // setDataSource is called only for existing files, so time stays null for missing
                // ones and duration keeps 0.
                if (file.exists()) {
                    mediaMetadataRetriever.setDataSource(String.valueOf(file));
                    time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } else {
                    time = null;
                }

                if (time != null) {
                    duration = Long.parseLong(time);
                }

            } catch (Exception e) {
                // Errors from setDataSource or parseLong are logged, and binding carries on with
                // whatever was read.
                Log.e("VideoListAdapter", "Could not read video metadata", e);
            }

            if (!showAll) {
                VideoListViewHolder frameViewHolder = (VideoListViewHolder) holder;

                String durationFormat = Helper.formatDuration(duration);
                frameViewHolder.durationText.setText(durationFormat);

                Glide.with(context).load((String) items.get(position)).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).into(frameViewHolder.thumbImage);

                // The listener captures this bind's position and uses type 0, which reads the
                // compact holder's thumbImage.
                frameViewHolder.itemView.setOnClickListener(new VideoListClickListener(this, position,holder,0));
            } else {
                File file2=new File((String)items.get(position));
                // Width and height come from the retriever set up above; for example, 1920 and
                // 1080 give 1920x1080 for the quality label.
                String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String videoResolution=width + "x" + height;
                // For /storage/Movies/clip.mp4, the last segment gives clip.mp4 as the name and
                // the one before it gives Movies as the folder.
                String[] parts = ((String) items.get(position)).split("/");
                String videoName = parts[parts.length - 1];
                String[] parts2 = ((String) items.get(position)).split("/");
                // Paths need at least two segments here; a bare file name has no folder part, and
                // the index goes out of range.
                String folderName = parts2[parts2.length - 2];

                VideoListViewHolder frameViewHolder = (VideoListViewHolder)holder;

                // File.length() is 0 for a missing file, so the size label then shows zero.
                String sizes = Helper.formatFileSize(file2.length());
                frameViewHolder.sizeText.setText(sizes);
                String qualityType = Helper.getVideoQualityLabel(videoResolution);
                frameViewHolder.resolutionText.setText(qualityType);
                frameViewHolder.nameText.setText(videoName);
                frameViewHolder.folderNameText.setText(folderName);

                String durationFormat = Helper.formatDuration(duration);
                frameViewHolder.lengthText.setText(durationFormat);
                Glide.with(context).load((String) items.get(position)).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).into(frameViewHolder.thumbnail);

                // Type 1 makes the click listener read the full holder's thumbnail instead of
                // thumbImage.
                frameViewHolder.itemView.setOnClickListener(new VideoListClickListener(this, position,holder,1));
            }
            // The retriever is released only after both modes are done with it; a failure on
            // release is only logged.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                Log.e("VideoListAdapter", "Could not release metadata retriever", e);
            }
        }else if (getItemViewType(position) == 3) {
            AdViewHolder holder1 = (AdViewHolder) holder;
            Context mContext = context;
            LinearLayout adLayout = holder1.adLayout;
            String adPlaceKey = SetAdData.SHOW_NATIVE_HISTORY_ACTIVITY_VIDEOS;
            // The ad loader receives the whole items list and the position; context must be an
            // Activity for this cast.
            AppDataUtils.loadRecyclerNativeAd((Activity)mContext, adLayout,holder1.shimmerLayout, adPlaceKey, items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout is chosen by showAll, which VideoListViewHolder also reads to decide which
        // views to look up, so the two must agree.
        if (viewType == 0) {
            View view;

            if (showAll)
                view = LayoutInflater.from(context).inflate(R.layout.item_videolist_vertical, parent, false);
            else
                view = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);

            return new VideoListViewHolder(this, view);
        }
        else
        {
            // Ad rows inflate from the parent's context rather than the stored one.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_videos, parent, false);
            return new AdViewHolder(view);
        }
    }
}
