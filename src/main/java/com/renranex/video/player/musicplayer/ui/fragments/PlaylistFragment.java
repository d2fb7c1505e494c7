/*
 * Builds the playlist screen as one ListView whose adapter, a ConfigHelper, receives a
 * SpecialPlaylistAdapter, then a heading row with an accent-tinted button, then a non-scrolling
 * grid of playlists loaded through MusicLibrary. onCreate must run before onCreateView, because
 * the heading and grid are inflated with the inflater cached there. The lifecycle callbacks after
 * that only log, and setUserVisibleHint tracks whether the fragment has ever been shown.
 */
package com.renranex.video.player.musicplayer.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.ui.views.NoScrollGridView;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.music.ui.MusicListAdapter;
import app.music.ui.SpecialPlaylistAdapter;

import merge.ConfigHelper;

public class PlaylistFragment extends Fragment {
    public ListView listView;
    /**
     * Set in onCreate; the accent colour lookup and the heading and grid inflation in onCreateView
     * rely on it being non-null.
     */
    public FragmentActivity activity;
    public LayoutInflater inflater;
    public SpecialPlaylistAdapter headingAdapter;
    /**
     * Turns true the first time the fragment becomes visible and is never reset in this class.
     */
    public boolean hasBeenVisible = false;
    public MusicListAdapter playlistAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        Log.e("TAG", "onCreateView: playlist  " );
        listView = view.findViewById(R.id.listView);

        // listView is given this adapter only after all three pieces are added, so it sees the
        // complete set from the first layout.
        ConfigHelper mainAdapter = new ConfigHelper();

        // top special playlist heading.
        {
            Context context = requireActivity();

            headingAdapter = new SpecialPlaylistAdapter();
            headingAdapter.context = context;
            headingAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so any layout params on the heading's root are not applied
            // here.
            View heading = this.inflater.inflate(R.layout.heading_with_button, null);
            TextView textView = heading.findViewById(R.id.titleTextView);
            textView.setText(getString(R.string.created_playlists));

            Button button = heading.findViewById(R.id.button);
            int accentColorRes;
            // A missing preference counts as "orange", and any value not listed falls to pink; for
            // example "cyan" resolves to R.color.playerAccent, not a colour named cyan.
            switch (PreferenceManager.getDefaultSharedPreferences(activity).getString("accentColor", "orange")) {
                case "orange":
                    accentColorRes = R.color.orange;
                    break;
                case "purple":
                    accentColorRes = R.color.purple;
                    break;
                case "yellow":
                    accentColorRes = R.color.yellow;
                    break;
                case "red":
                    accentColorRes = R.color.red;
                    break;
                case "cyan":
                    accentColorRes = R.color.playerAccent;
                    break;
                case "grey":
                    accentColorRes = R.color.grey;
                    break;
                case "green":
                    accentColorRes = R.color.green;
                    break;
                default:
                    accentColorRes = R.color.pink;
                    break;
            }
            button.setTextColor(ContextCompat.getColor(activity, accentColorRes));
            button.setOnClickListener(new androidx.mediarouter.app.b_2(this, 5));

            // The grid is inflated detached and picked out by id, then nested as one row of
            // listView.
            NoScrollGridView gridView = this.inflater.inflate(R.layout.scroll_disabled_grid_view, null).findViewById(R.id.scroll_disabled_grid_view);
            gridView.setExpanded(true);

            Context c = getActivity();
            playlistAdapter = new MusicListAdapter();
            playlistAdapter.context = c;
            playlistAdapter.musicRepo = new MusicLibrary(c);
            // Playlists are read once, when the view is created; onStart and onResume do not
            // reload them.
            playlistAdapter.items = playlistAdapter.musicRepo.getPlaylists();
            playlistAdapter.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView.setAdapter(playlistAdapter);

            mainAdapter.addAdapter(headingAdapter);
            mainAdapter.addView(heading);
            mainAdapter.addView(gridView);
        }


        listView.setAdapter(mainAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onCreateView: onResume  " );
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("TAG", "onCreateView: onStart  " );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The check makes the flag flip only on the first visible call; later calls, visible or
        // not, leave it true.
        if (isVisibleToUser && !hasBeenVisible) {
            hasBeenVisible = true;
        }
    }
}
