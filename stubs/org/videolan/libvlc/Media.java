// Stand-in for libVLC's Media (org.videolan.android:libvlc-all; its engine is native code that
// cannot load on the JVM): keeps the location and the options, and reads what the platform's
// MediaMetadataRetriever can tell (length, audio, title) instead of demuxing.
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Media {

    public static class Meta {
        public static final int Title = 0;
        public static final int Artist = 1;
    }

    private final LibVLC mLibVLC;
    private final Uri mUri;
    private final List<String> mOptions = new ArrayList<>();
    private int mRefCount = 1;
    private boolean mParsed = false;
    private boolean mPlayable = true;
    private boolean mHasAudio = true;
    private long mDuration = 0L;
    private String mTitle;
    private String mArtist;

    /** A local file path, as libvlc_media_new_path. */
    public Media(LibVLC libVLC, String path) {
        mLibVLC = libVLC;
        mUri = path == null ? Uri.EMPTY : Uri.fromFile(new File(path));
        libVLC.retain();
    }

    /** Any location (file, content, http(s), ...), as libvlc_media_new_location. */
    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
        libVLC.retain();
    }

    public void addOption(String option) {
        mOptions.add(option);
    }

    public synchronized void retain() {
        if (mRefCount > 0) mRefCount++;
    }

    public synchronized void release() {
        if (mRefCount > 0 && --mRefCount == 0) {
            mLibVLC.release();
        }
    }

    /** Length in ms, 0 when unknown (streams, or not parsed yet). */
    public long getDuration() {
        parse();
        return mDuration;
    }

    public String getMeta(int id) {
        parse();
        switch (id) {
            case Meta.Title:
                return mTitle;
            case Meta.Artist:
                return mArtist;
            default:
                return null;
        }
    }

    /** false when the location is a local file that does not exist or cannot be read. */
    boolean isPlayable() {
        parse();
        return mPlayable;
    }

    boolean hasAudio() {
        parse();
        return mHasAudio;
    }

    private boolean isNetwork() {
        String scheme = mUri.getScheme();
        return scheme != null && !scheme.equals("file") && !scheme.equals("content") && !scheme.equals("android.resource");
    }

    private synchronized void parse() {
        if (mParsed) return;
        mParsed = true;
        String scheme = mUri.getScheme();
        // Like libVLC, a file's title defaults to its name.
        mTitle = mUri.getLastPathSegment();
        if (scheme == null || scheme.equals("file")) {
            File file = new File(mUri.getPath() == null ? "" : mUri.getPath());
            if (!file.isFile() || !file.canRead()) {
                mPlayable = false;
                return;
            }
        }
        if (isNetwork()) {
            // A network stream is not opened here: its length stays unknown, as for a live stream.
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (scheme == null || scheme.equals("file")) {
                retriever.setDataSource(mUri.getPath());
            } else {
                retriever.setDataSource(mLibVLC.getAppContext(), mUri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) mDuration = Long.parseLong(duration.trim());
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if (hasAudio != null) mHasAudio = "yes".equalsIgnoreCase(hasAudio);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (title != null && !title.isEmpty()) mTitle = title;
            mArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            // The retriever could not read it: libVLC would still try, so it stays playable with an
            // unknown length, unless it is content that cannot be opened at all.
            if ("content".equals(scheme)) {
                try {
                    mLibVLC.getAppContext().getContentResolver().openFileDescriptor(mUri, "r").close();
                } catch (Exception e2) {
                    mPlayable = false;
                }
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
