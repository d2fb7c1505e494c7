package app.video.adapters;

import android.view.View;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.LanguageActivity;

import app.list.LanguageAdapter;

/**
 * Stores the clicked row in LanguageActivity.selectedIndex and refreshes the whole list, so
 * every row rebinds against it.
 */
public final class LanguageClickListener implements View.OnClickListener {

    public final int clickType;
    public final LanguageAdapter adapter;
    public final LanguageViewHolder holder;

    // Type 0: selects the clicked item
    // Other types: selects the clicked item and highlights its border
    public LanguageClickListener(LanguageAdapter adapter,
                                 LanguageViewHolder holder, int clickType) {
        this.clickType = clickType;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            // Handles click on an item
            case 0: {
                // The position is read at click time rather than stored, so it still matches the
                // row after the list changes.
                int selected = holder.getPosition();
                LanguageActivity.selectedIndex = selected; // Update selected position
                holder.radioButton.setChecked(true);
                adapter.notifyDataSetChanged();
                break;
            }

            // Handles click on an item with a highlighted border
            default: {
                int selected = holder.getPosition();
                LanguageActivity.selectedIndex = selected; // Update selected position
                holder.radioButton.setChecked(true);
                holder.itemView.setBackgroundResource(R.drawable.border_selected); // Highlight border
                adapter.notifyDataSetChanged();
                break;
            }

        }
    }
}
