/*
 * Plain holder for a video row whose view fields start null and are set by the creating code.
 * VideoItemClickListener reads thumbnail for playback taps and openMenu for menu taps.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public RoundedImage thumbnail;
    public TextView nameText, folderText, sizeText, lengthText, resolutionText;
    public ImageView openMenu;
    public LinearLayout optionLayout;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
