/*
 * Lists playlist titles from MusicLibrary in simple rows and reloads them on every
 * notifyDataSetChanged. When there are no playlists it still reports one row and hides that row's
 * view, so getCount and getView must keep the same rule for the empty case.
 */
package app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.util.ArrayList;
import java.util.HashMap;

public final class PlaylistSimpleAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public ArrayList<HashMap<String, String>> playlists;
    public final MusicLibrary musicRepo;
    public PlaylistSimpleAdapter(Context context) {
        this.musicRepo = new MusicLibrary(context);
        // The list is loaded once here, and later changes appear only after notifyDataSetChanged.
        this.playlists = this.musicRepo.getPlaylists();
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        // E.g. three playlists give a count of 3, and none gives 1.
        int n = this.playlists.size();
        // One hidden row is reported when there are no playlists
        if (n <= 0) {
            return 1;
        }
        return this.playlists.size();
    }

    @Override
    public final Object getItem(int n) {
        return null;
    }

    @Override
    public final long getItemId(int n) {
        return 0L;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        PlaylistTitleHolder playlistTitleHolder;
        View view2;
        if (view == null) {
            view2 = this.inflater.inflate(R.layout.playlist_row_simple, viewGroup, false);
            playlistTitleHolder = new PlaylistTitleHolder();
            playlistTitleHolder.title = view2.findViewById(R.id.titleTextView);
            view2.setTag(playlistTitleHolder);
        } else {
            view2 = view;
            // Recycled rows carry their holder in the tag, so the title view is looked up once per
            // inflated row.
            playlistTitleHolder = (PlaylistTitleHolder) view.getTag();
        }
        // With no playlists, the single placeholder row is hidden.
        if (this.playlists.size() <= 0) {
            view2.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // the empty case.
            view2.setVisibility(View.VISIBLE);
            playlistTitleHolder.title.setText(this.playlists.get(n).get("title"));
        }
        return view2;
    }

    @Override
    public final void notifyDataSetChanged() {
        this.playlists = this.musicRepo.getPlaylists();
        super.notifyDataSetChanged();
    }
}
