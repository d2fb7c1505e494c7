/*
 * Bottom sheet that lists playlist entries. onCreateView inflates the sheet layout and fills a
 * vertical RecyclerView with a LanguageAdapter that is handed the constructor's context, list and
 * PlaylistHost. The adapter holds the same list object the caller passed, not a copy.
 */
package com.renranex.video.player.vlcplayer.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renranex.video.player.R;
import com.renranex.video.player.models.VideoPlaylistModel;

import java.util.ArrayList;

import app.list.LanguageAdapter;
import adapters.PlaylistHost;

public class BottomSheetDialog extends BottomSheetDialogFragment {

    public View rootView;
    public RecyclerView recyclerView;
    public final Context context;
    public final ArrayList<VideoPlaylistModel> videoPlaylistArrayList;
    public final PlaylistHost playlistListener;

    /**
     * Android recreates fragments through this no-argument constructor. A sheet built this way has
     * a null context and listener and an empty list, because these values live only in final
     * fields.
     */
    public BottomSheetDialog() {
        this(null, new ArrayList<>(), null);
    }

    public BottomSheetDialog(Context context, ArrayList<VideoPlaylistModel> videoPlaylistArrayList, PlaylistHost l) {
        this.context = context;
        this.videoPlaylistArrayList = videoPlaylistArrayList;
        this.playlistListener = l;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playlist_bottom_sheet, container, false);
        ProgressBar pb = rootView.findViewById(R.id.bottomSheetProgress);

        recyclerView = rootView.findViewById(R.id.playListRecyclerView);
        // The layout manager uses the fragment's attached context, while the adapter gets the
        // constructor's context, which may be null.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        LanguageAdapter adapter = new LanguageAdapter(0);
        adapter.context = context;
        adapter.items = videoPlaylistArrayList;
        adapter.listener = playlistListener;
        recyclerView.setAdapter(adapter);

        return rootView;
    }

}
