/*
 * Groups the intro screen's views in final fields so they cannot be reassigned after construction:
 * the pager with its dots indicator, the next and skip controls, and a native ad container with
 * its shimmer placeholder, which is itself a nested binding.
 */
package app.gallery.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import holders.ShimmerBinding;

/**
 * The views of activity_intro, found once by IntroActivity.onCreate.
 */
public final class IntroBinding {
    public final ConstraintLayout root;
    public final DotsIndicator dotsIndicator;
    public final LinearLayout nativeContainer;
    public final AppCompatImageView nextButton;
    public final ShimmerBinding shimmerAd;
    public final TextView skipButton;
    public final ViewPager welcomePager;

    /**
     * Only stores the references it is given. It does no lookup and no null check, so whatever the
     * caller passes, null included, is what the fields hold.
     */
    public IntroBinding(ConstraintLayout root, DotsIndicator dotsIndicator, LinearLayout nativeContainer,
                        AppCompatImageView nextButton, ShimmerBinding shimmerAd, TextView skipButton,
                        ViewPager welcomePager) {
        this.root = root;
        this.dotsIndicator = dotsIndicator;
        this.nativeContainer = nativeContainer;
        this.nextButton = nextButton;
        this.shimmerAd = shimmerAd;
        this.skipButton = skipButton;
        this.welcomePager = welcomePager;
    }
}
