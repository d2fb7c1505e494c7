/*
 * Language row holder whose container, title, radio button, divider and icon fields start null.
 * The creating code fills them, and LanguageClickListener reads radioButton and itemView from it.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView titleText;
    public RadioButton radioButton;
    public View divider;
    public ImageView icon;

    public LanguageViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
