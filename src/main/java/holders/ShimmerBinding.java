package holders;

import android.view.View;

/**
 * The views of an included shimmer placeholder (kind 27: top_on_165dp's ShimmerFrameLayout).
 */
public final class ShimmerBinding {
    public final View shimmerContainer;
    public final int kind;

    public ShimmerBinding(View shimmerContainer, int kind) {
        this.shimmerContainer = shimmerContainer;
        this.kind = kind;
    }
}
