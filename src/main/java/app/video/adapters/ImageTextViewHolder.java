/*
 * Bare holder whose public text and icon fields are left null by the constructor; the creating
 * code must assign them after construction.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public ImageView icon;

    public ImageTextViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
