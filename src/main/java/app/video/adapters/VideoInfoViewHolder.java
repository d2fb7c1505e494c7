/*
 * Looks up the thumbnail and the name, length, size, resolution and folder-name text views of a
 * video-info row. A tap on the whole row goes to DispatchClickListener with code 8. The owning
 * LanguageAdapter is kept in a final field, where that listener can reach it through the holder.
 */
package app.video.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchClickListener;
import app.list.LanguageAdapter;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class VideoInfoViewHolder extends RecyclerView.ViewHolder {
    public final LanguageAdapter adapter;
    public final RoundedImage thumbnail;
    public final TextView nameText, lengthText, sizeText, resolutionText,folderNameText;

    public VideoInfoViewHolder(LanguageAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter=adapter;
        thumbnail = itemView.findViewById(R.id.itemImageThumbnail);
        nameText = itemView.findViewById(R.id.itemTextVideoName);
        resolutionText = itemView.findViewById(R.id.itemTextVideoResolution);
        sizeText = itemView.findViewById(R.id.itemTextVideoSize);
        folderNameText = itemView.findViewById(R.id.itemTextFolderName);
        lengthText = itemView.findViewById(R.id.itemTextVideoLength);
        // The listener is registered once at creation, so every rebinding of this holder keeps the
        // same listener.
        itemView.setOnClickListener(new DispatchClickListener(this, 8));
    }
}
