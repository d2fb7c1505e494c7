package app.list;

import android.view.View;

import com.renranex.video.player.models.VideoPlaylistModel;

import java.util.ArrayList;

import adapters.PlaylistHost;

/**
 * Click on a playlist row: tells the adapter's host to switch to the video at position. Every kind
 * does the same thing. The adapter's listener must be a PlaylistHost, and items
 * must hold VideoPlaylistModel.
 */
public final class PlaylistClickListener implements View.OnClickListener {
    public final int kind;
    public final LanguageAdapter adapter;
    public final int position;

    public PlaylistClickListener(LanguageAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ArrayList<VideoPlaylistModel> playlist = (ArrayList<VideoPlaylistModel>) adapter.items;
                // position was captured at bind time, so items must still hold that index.
                String videoFilesLocation = playlist.get(position).getVideoFilesLocation();
                PlaylistHost host = (PlaylistHost) adapter.listener;
                ((PlaylistHost) host).changeVideo(position, videoFilesLocation);
                break;

            default:
                // Same behavior as case 0
                ArrayList<VideoPlaylistModel> playlist2 = (ArrayList<VideoPlaylistModel>) adapter.items;
                String videoFilesLocation2 = playlist2.get(position).getVideoFilesLocation();
                PlaylistHost host2 = (PlaylistHost) adapter.listener;
                ((PlaylistHost) host2).changeVideo(position, videoFilesLocation2);
                break;
        }
    }
}
