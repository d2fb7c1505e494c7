package holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an artist row's views so a recycled row skips findViewById.
 */
public final class ArtistRowHolder {
    public TextView name;
    public TextView details;
    public ImageView overflowButton;
}
