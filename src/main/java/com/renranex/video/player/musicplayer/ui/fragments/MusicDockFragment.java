/*
 * Keeps a small now-playing bar in step with the MusicPlayback media session. onCreate builds a
 * MediaBrowserCompat for that service, onStart connects it and onStop disconnects it.
 * connectToSession creates a MediaControllerCompat from a session token, registers
 * controllerCallback on it and paints the current playback state and metadata at once.
 * updatePlaybackState caches in playing whether the session plays, and onClick reads that flag to
 * send pause or play through the transport controls; any other click opens PlayActivity. The
 * visibility flag shown outlives the view, so abc may run before onCreateView, which reapplies it.
 */
package com.renranex.video.player.musicplayer.ui.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MusicControllerCallback;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;

import app.callbacks.ConnectedCallback;

/**
 * The mini player docked under the main screen: the playing song and a play/pause button; a tap
 * opens the now-playing screen. abc(true) shows it (Music tab), abc(false) hides it.
 */
public class MusicDockFragment extends Fragment implements View.OnClickListener {
    /**
     * Handed to the MediaBrowserCompat built in onCreate as its connection callback.
     */
    public final ConnectedCallback connectionCallback = new ConnectedCallback(this, 2);
    /**
     * Registered on each controller in connectToSession and taken off again in onStop.
     */
    public final MusicControllerCallback controllerCallback = new MusicControllerCallback(this, 0);
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat controller;
    /**
     * Last visibility asked for through abc, kept so a call made before the view exists still
     * takes effect when onCreateView runs.
     */
    public boolean shown;
    /**
     * True only while the last seen state was STATE_PLAYING; paused, stopped or buffering all
     * count as not playing, so the button then sends play.
     */
    public boolean playing;
    public View dockView;
    public ImageView artView;
    public TextView titleView;
    public TextView artistView;
    public ImageView playButton;

    /**
     * Attaches a media controller for the session and shows its current state.
     */
    public static void connectToSession(MusicDockFragment fragment, MediaSessionCompat.Token token) throws RemoteException {
        fragment.controller = new MediaControllerCompat(fragment.getActivity(), token);
        fragment.controller.registerCallback(fragment.controllerCallback);
        // The state is read right after registering, so the dock shows the session as it is now
        // instead of waiting for the next change.
        fragment.updatePlaybackState(fragment.controller.getPlaybackState());
        // Metadata is null until the session has a song set; title, artist and art are then left
        // as they are.
        if (fragment.controller.getMetadata() != null) {
            fragment.updateMetadataDisplay(fragment.controller.getMetadata());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points at the MusicPlayback service component; no connection is made until onStart calls
        // connect.
        mediaBrowser = new MediaBrowserCompat(getActivity(), new ComponentName(getActivity(), MusicPlayback.class), connectionCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_dock, container, false);
        dockView = view.findViewById(R.id.dockRoot);
        artView = view.findViewById(R.id.dockArt);
        titleView = view.findViewById(R.id.dockTitle);
        artistView = view.findViewById(R.id.dockArtist);
        playButton = view.findViewById(R.id.dockPlayPause);
        dockView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Reapplies the stored visibility to the fresh view, since abc may have run while dockView
        // was still null.
        abc(shown);
        return view;
    }

    /** Shows the dock (true) or hides it (false). */
    public void abc(boolean show) {
        shown = show;
        // Before onCreateView the flag is only stored; GONE rather than INVISIBLE so the hidden
        // dock takes no space.
        if (dockView != null) {
            dockView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void updatePlaybackState(PlaybackStateCompat state) {
        // Skips a null state and any call that arrives before the view is inflated.
        if (state == null || playButton == null) {
            return;
        }
        playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        playButton.setImageResource(playing ? R.drawable.app_pause : R.drawable.app_play);
    }

    public void updateMetadataDisplay(MediaMetadataCompat metadata) {
        // A null titleView means the view is not inflated yet; all the dock views are set in the
        // same pass, so one check covers them.
        if (titleView == null) {
            return;
        }
        titleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        artistView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // Songs without embedded art fall back to the music_bg_2 drawable, so the previous song's
        // picture does not linger.
        if (metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) != null) {
            artView.setImageBitmap(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        } else {
            artView.setImageResource(R.drawable.music_bg_2);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play/pause button is told apart; any other click, here the dock root, opens the
        // now-playing screen.
        if (v.getId() == R.id.dockPlayPause) {
            // Until the browser has connected and a controller exists, the button does nothing.
            if (controller == null) {
                return;
            }
            if (playing) {
                controller.getTransportControls().pause();
            } else {
                controller.getTransportControls().play();
            }
        } else {
            startActivity(new Intent(getActivity(), PlayActivity.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The browser is disconnected on every stop and reconnected in onStart, and the callback
        // comes off the controller so no updates reach the fragment while it is stopped.
        mediaBrowser.disconnect();
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
    }
}
