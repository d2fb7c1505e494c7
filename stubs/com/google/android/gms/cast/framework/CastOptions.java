// Stand-in for play-services-cast-framework (needs Google Play services on a device); the options
// the app's OptionsProvider builds. With no device nothing applies them here, so none are kept.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {

    public static final class Builder {

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions();
        }
    }
}
