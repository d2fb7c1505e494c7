// Stand-in for play-services-cast-framework (needs Google Play services on a device); the media
// options the app builds (notification, expanded controller). With no device nothing applies them
// here, so none are kept.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    public static final class Builder {

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
