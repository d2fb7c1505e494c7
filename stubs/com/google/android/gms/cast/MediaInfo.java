// Stand-in for play-services-cast (needs Google Play services on a device); a media item to load
// on a receiver: content id (the URL here), content type and metadata.
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private final String contentType;
    private final MediaMetadata metadata;

    MediaInfo(String contentId, String contentType, MediaMetadata metadata) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.metadata = metadata;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final String contentId;
        private String contentType;
        private MediaMetadata metadata;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        /**
         * The stream type argument is ignored here, unlike the Cast SDK, whose MediaInfo keeps the
         * stream type and reports it through getStreamType.
         */
        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(contentId, contentType, metadata);
        }
    }
}
