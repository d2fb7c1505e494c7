// Stand-in for play-services-cast-framework (needs Google Play services on a device); the
// notification's actions and target activity the app builds. No notification is shown without a
// device, so none are kept.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {

    public static final class Builder {

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
