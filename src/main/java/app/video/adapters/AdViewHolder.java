/*
 * Holds the views of one ad row in a RecyclerView. These are the layout that receives the native
 * ad, its parent, the shimmer placeholder shown while loading, and the row root as a ViewGroup.
 */
package app.video.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renranex.video.player.R;

// Ad ViewHolder
public final class AdViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout adLayout;
    public final View parentLayout;
    public final ViewGroup rootView;
    public final ShimmerFrameLayout shimmerLayout;

    public AdViewHolder(View itemView) {
        super(itemView);

        adLayout = itemView.findViewById(R.id.linearAd);
        parentLayout = itemView.findViewById(R.id.layoutParentForAd);

        View adContainerLayout = itemView.findViewById(R.id.shimmerFrameLayout);
        shimmerLayout = (ShimmerFrameLayout) adContainerLayout;

        // The cast needs the inflated row's root to be a ViewGroup; any other root throws
        // ClassCastException here.
        rootView = (ViewGroup) itemView; // Main ad_container_videos root
    }
}
