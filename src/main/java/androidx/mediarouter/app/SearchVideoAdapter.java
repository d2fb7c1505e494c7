package androidx.mediarouter.app;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.music.ui.ItemClickListener2;
import app.video.adapters.AdViewHolder;
import app.video.adapters.AdapterClickListener;
import app.video.adapters.VideoRowViewHolder;

import com.bumptech.glide.Glide;
import com.jaltanix.customadstimer.AppDataUtils;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's list adapter for video search results (FragmentSearchVideo). items holds the rows: a
 * String path for each video and a plain Object where a native ad goes; videoList holds the video
 * paths alone, handed to the player as its list. A row tap goes to clickListener (a
 * VideoClickListener) through AdapterClickListener kind 1, and the row's menu button opens the
 * popup menu through ItemClickListener2, which reaches the fragment through activityHolder (a
 * holders.ActivityHolder).
 */
public final class SearchVideoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList items;
    public ArrayList videoList;
    public Object clickListener;
    public Object activityHolder;

    /** The video paths among the rows, in order, without the ad placeholders. */
    public ArrayList videoPaths() {
        ArrayList paths = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof String) {
                paths.add(item);
            }
        }
        return paths;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a video row, 3 an ad slot.
        return items.get(position) instanceof String ? 0 : 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_videolist_vertical, parent, false);
            VideoRowViewHolder holder = new VideoRowViewHolder(view);
            holder.thumbnail = view.findViewById(R.id.itemThumbnail);
            holder.nameText = view.findViewById(R.id.itemDisplayName);
            holder.folderText = view.findViewById(R.id.itemFolderName);
            holder.sizeText = view.findViewById(R.id.itemSize);
            holder.lengthText = view.findViewById(R.id.itemLength);
            holder.resolutionText = view.findViewById(R.id.itemResolution);
            holder.menuIcon = view.findViewById(R.id.itemOpenMenu);
            holder.optionLayout = view.findViewById(R.id.itemLinearOption);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_videos, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != 0) {
            AdViewHolder adHolder = (AdViewHolder) viewHolder;
            AppDataUtils.loadRecyclerNativeAd((Activity) context, adHolder.adLayout, adHolder.shimmerLayout, SetAdData.SHOW_NATIVE_SEARCH_ACTIVITY_VIDEOS, items, position);
            return;
        }
        VideoRowViewHolder holder = (VideoRowViewHolder) viewHolder;
        String path = (String) items.get(position);
        File file = new File(path);
        long duration = 0;
        String resolution = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (file.exists()) {
                retriever.setDataSource(path);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time != null) {
                    duration = Long.parseLong(time);
                }
                resolution = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + "\u00d7" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
        } catch (Exception e) {
            // an unreadable file shows no duration or resolution
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // nothing more to free
            }
        }
        File folder = file.getParentFile();
        holder.nameText.setText(file.getName());
        holder.folderText.setText(folder != null ? folder.getName() : "");
        holder.sizeText.setText(Helper.formatFileSize(file.length()));
        holder.lengthText.setText(Helper.formatDuration(duration));
        holder.resolutionText.setText(Helper.getVideoQualityLabel(resolution));
        Glide.with(context).load(path).placeholder(R.drawable.video_thumb).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new AdapterClickListener(this, position, holder, 1));
        holder.optionLayout.setOnClickListener(new ItemClickListener2(this, position, holder));
    }
}
