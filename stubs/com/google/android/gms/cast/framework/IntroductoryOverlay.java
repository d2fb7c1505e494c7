// Stand-in for play-services-cast-framework (needs Google Play services on a device); the overlay
// that introduces the Cast button. Built by Builder as a PlainIntroductoryOverlay.
package com.google.android.gms.cast.framework;

import android.app.Activity;

import androidx.mediarouter.app.MediaRouteButton;

public interface IntroductoryOverlay {
    void show();

    void remove();

    interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    class Builder {
        final Activity activity;
        /**
         * The button is kept, but the overlay built from it does not point at it, unlike the Cast
         * SDK, whose overlay highlights the Cast button.
         */
        final MediaRouteButton button;
        String titleText;
        int overlayColorRes;
        boolean singleTime;
        OnOverlayDismissedListener listener;

        public Builder(Activity activity, MediaRouteButton button) {
            this.activity = activity;
            this.button = button;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** A colour resource id. */
        public Builder setOverlayColor(int colorRes) {
            this.overlayColorRes = colorRes;
            return this;
        }

        public Builder setSingleTime() {
            this.singleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            this.listener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return new PlainIntroductoryOverlay(this);
        }
    }
}
