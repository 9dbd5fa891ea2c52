// Stand-in for the Cast library's MediaInfo, which can't be had here.
// It keeps what its Builder is given: content id (the URL), content type, stream type,
// metadata, custom data and tracks.
package com.google.android.gms.cast;

import org.json.JSONObject;

import java.util.List;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private String contentType;
    private int streamType;
    private MediaMetadata metadata;
    private JSONObject customData;
    private List<?> mediaTracks;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getStreamType() {
        return streamType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public List<?> getMediaTracks() {
        return mediaTracks;
    }

    public static class Builder {
        private final MediaInfo info;

        /**
         * This stub takes any content id, null or empty included, while the Cast library's Builder
         * throws IllegalArgumentException for a null or empty id.
         */
        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            info.customData = customData;
            return this;
        }

        public Builder setMediaTracks(List<?> mediaTracks) {
            info.mediaTracks = mediaTracks;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
