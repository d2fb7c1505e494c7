/*
 * Shows video rows with a thumbnail, name, size and length, plus either a play button or a
 * progress indicator, and forwards taps to a VideoItemListener. onCreateViewHolder builds a
 * VideoRowViewHolder and looks up its views once. onBindViewHolder fills the holder from the
 * VideoItem at position and attaches a VideoActionClickListener to the menu button (kind 0) and to
 * the row (kind 1). Only the row whose path equals currentPath reflects status and progress. These
 * fields are read only during binding, so a change shows once that row is bound again.
 */
package app.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.ThumbnailCallback;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

import java.util.ArrayList;

import logging.AppLogger;
import model.VideoItem;

public final class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Value given to the current row's progress indicator while status is RUNNING.
     */
    public int progress;
    public VideoItemListener listener;
    /**
     * VideoItem entries. onBindViewHolder casts each element it reads.
     */
    public ArrayList items;
    /**
     * Path of the one item whose row reflects status. It is compared with VideoItem.path using
     * equals.
     */
    public String currentPath;
    /**
     * State name for the current row. RUNNING, PAUSED, PAUSING, STOPPED and FINISHED are handled
     * separately, and null or any other value is treated like FINISHED.
     */
    public String status;
    public int totalLength;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoRowViewHolder holder = (VideoRowViewHolder) viewHolder;
        // With a null or empty list nothing is bound, and the holder keeps whatever it showed
        // before.
        if (items != null && !items.isEmpty()) {

            VideoItem item = (VideoItem) items.get(position);

            Log.e("TAG", "onBindViewHolder: item ==> " + item);

            Context context = holder.itemView.getContext();

            // Bind video thumbnail
            RequestBuilder<Drawable> placeholderRequest = Glide.with(context)
                    .load(item.poster).placeholder(R.drawable.video_thumb);
            // The placeholder shows until the poster loads, and CenterCrop fills the thumbnail by
            // cropping. A ThumbnailCallback for this holder is attached as the request listener.
            RequestBuilder<Drawable> requestOptions = placeholderRequest.transform(new CenterCrop());
            requestOptions.listener(new ThumbnailCallback(holder, 1)).into(holder.thumbnail);

            VideoItemListener listener = this.listener;

            VideoActionClickListener actionClickListener = new VideoActionClickListener(holder, listener, item, position, 0);
            // Kind 0 asks for deletion and passes this button as the anchor view.
            holder.menuButton.setOnClickListener(actionClickListener);
            int[] attrs = {R.attr.selectableColor, R.attr.defaultRectRipple};
            TypedValue typedValue = new TypedValue();
            TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, attrs);

            typedArray.getDrawable(1);
            typedArray.recycle();

            // A tap elsewhere on the row uses kind 1 and reports a plain item click.
            holder.itemView.setOnClickListener(new VideoActionClickListener(holder, listener, item, position, 1));


            // A null or empty name falls back to the text after the last '/' in the stream path. For
            // example, "http://a/b/clip.mp4" gives "clip.mp4". A path with no '/' is used whole, because
            // -1 + 1 is 0.
            if (item.name != null && !item.name.isEmpty()) {
                holder.name.setText(item.name);
            } else {
                // Fall back to the file name
                holder.name.setText(item.path.substring(item.path.lastIndexOf("/") + 1));
            }

            // item.path must not be null. Rows with any other path show play and hide the
            // progress views.
            if (item.path.equals(currentPath)) {
                ImageView play = holder.playButton;
                View progressContainer = holder.progressContainer;
                if (status != null) {
                    if (status.equals("RUNNING")) {
                        // Only RUNNING sets the indicator's own visibility and value. The paused
                        // and stopped states show the container but leave the indicator as it was.
                        progressContainer.setVisibility(View.VISIBLE);
                        holder.progressIndicator.setVisibility(View.VISIBLE);
                        play.setVisibility(View.GONE);
                        holder.progressIndicator.setProgress(progress);
                        AppLogger.log("grv5gv", "Progress : " + progress);
                    } else if (status.equals("PAUSED") || status.equals("PAUSING") || status.equals("STOPPED")) {
                        play.setVisibility(View.GONE);
                        progressContainer.setVisibility(View.VISIBLE);
                    } else if (status.equals("FINISHED")) {
                        play.setVisibility(View.VISIBLE);
                        progressContainer.setVisibility(View.GONE);
                    } else {
                        play.setVisibility(View.VISIBLE);
                        progressContainer.setVisibility(View.GONE);
                    }
                } else {
                    play.setVisibility(View.VISIBLE);
                    progressContainer.setVisibility(View.GONE);
                }

            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.GONE);
            }

            // Bind video length and counter
            holder.counter.setText(item.fileSize);
            // fileSize and duration are shown as stored, with no formatting here.
            holder.length.setText(item.duration);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every row uses this one layout, whatever viewType is.
        int layoutId = R.layout.item_torrent_list;
        View view = inflater.inflate(layoutId, parent, false);
        VideoRowViewHolder videoRowViewHolder = new VideoRowViewHolder(view);
        videoRowViewHolder.thumbnail = (RoundedImage) view.findViewById(R.id.itemThumbnail);

        ImageView iv_play = (ImageView) view.findViewById(R.id.itemPlay);
        videoRowViewHolder.playButton = iv_play;

        videoRowViewHolder.length = (TextView) view.findViewById(R.id.itemLength);
        videoRowViewHolder.name = (TextView) view.findViewById(R.id.name);

        videoRowViewHolder.counter = (TextView) view.findViewById(R.id.download_counter);
        videoRowViewHolder.menuButton = (ImageView) videoRowViewHolder.itemView.findViewById(R.id.itemOpenMenu);

        videoRowViewHolder.progressContainer = videoRowViewHolder.itemView.findViewById(R.id.ry_progress_indicator);
        videoRowViewHolder.progressIndicator = (CircularProgressIndicator) videoRowViewHolder.itemView.findViewById(R.id.download_progress);


        return videoRowViewHolder;
    }
}
