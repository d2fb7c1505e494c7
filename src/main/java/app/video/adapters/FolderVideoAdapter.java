/*
 * Shows one thumbnail per path in items, loading each with Glide through ThumbnailTransformation
 * with a placeholder, and makes every cell clickable through ItemClickListener. context and items
 * are public fields with no constructor, so both must be set before the RecyclerView asks for
 * views or counts.
 */
package app.video.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ItemClickListener;

import com.bumptech.glide.Glide;
import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.ThumbnailCallback;

import java.util.ArrayList;

import transforms.ThumbnailTransformation;

public final class FolderVideoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList items;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_foldervideo, parent, false);

        ThumbnailViewHolder holder = new ThumbnailViewHolder(view);
        holder.thumbnail = view.findViewById(R.id.itemImageVideo);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;

        // ThumbnailCallback receives the holder and type 3 to react to the load result; items must
        // hold String paths for the cast to succeed.
        Glide.with(context).load((String) items.get(position)).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).listener(new ThumbnailCallback(thumbHolder,3)).into(thumbHolder.thumbnail);

        // The listener captures the bind-time position, with click type 5.
        thumbHolder.itemView.setOnClickListener(new ItemClickListener(position, 5,this));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
