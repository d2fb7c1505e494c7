package com.renranex.video.player.fragments;

import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.gallery.binding.IntroBinding;
import com.renranex.video.player.activities.IntroActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

/**
 * Routes pager callbacks by listenerType. The target must be the class that type casts to, or the
 * first callback throws ClassCastException.
 */
public final class ViewPagerListener implements ViewPager.OnPageChangeListener {
    public final int listenerType;
    public final Object target;

    public ViewPagerListener(Object target, int listenerType) {
        this.listenerType = listenerType;
        this.target = target;
    }

    private void onAnimate(int position) {
    }

    private void onCoastScroll(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void onDragScroll(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void onFlingScroll(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void onHold(int position) {
    }

    private void onIdle(int position) {
    }

    private void onRelease(int position) {
    }

    private void onSettleScroll(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void onSwipeEnd(int position) {
    }

    private void onSwipeStart(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // No listener type reacts to scroll-state changes, so every value does nothing.
        switch (this.listenerType) {
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Types 0 to 3 ignore scrolling. Any other value forwards to a PageScrollHandler, offset
        // first and then position.
        switch (this.listenerType) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        int type = this.listenerType;
        // 4 is View.INVISIBLE. It becomes 0 (View.VISIBLE) on every intro page except index 2.
        int visibility = 4;
        Object owner = this.target;
        switch (type) {
            case 0:
                return;
            case 1:
                PlayActivity playActivity = (PlayActivity) owner;
                MusicLibrary musicLibrary = playActivity.musicLibrary;
                // Until the library is set, page changes are ignored.
                if (musicLibrary == null) {
                    return;
                }
                // A page outside the queue reopens the player
                if (position < 0 || position > musicLibrary.getSongs().size() - 1) {
                    // With 5 songs the valid pages are 0 to 4. Page 5 or -1 ends this activity and
                    // starts a fresh one.
                    playActivity.finish();
                    playActivity.startActivity(new Intent(playActivity, PlayActivity.class));
                    return;
                }
                // Without a controller the selected page is not turned into a skip.
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(playActivity);
                if (controller != null) {
                    // Only the direction counts: one skip is sent per page change, so a jump of
                    // several pages still moves one track.
                    if (playActivity.musicLibrary.getCurrentPosition() < position) {
                        controller.getTransportControls().skipToNext();
                        Log.e(playActivity.logTag, "onPageSelected: skipToNext ");
                        return;
                    } else if (playActivity.musicLibrary.getCurrentPosition() > position) {
                        // A backward skip also needs a playback state; a forward skip does not.
                        if (controller.getPlaybackState() == null) {
                            return;
                        }
                        Log.e(playActivity.logTag, "onPageSelected: skipToPrevious ");
                        controller.getTransportControls().skipToPrevious();
                        return;
                    } else {
                        // The page matches the current track, so nothing is sent and reselecting
                        // does not skip.
                        return;
                    }
                }
                return;
            case 2:
                IntroActivity introActivity = (IntroActivity) owner;
                IntroBinding binding = introActivity.getBinding();
                View skipButton = binding.skipButton;
                // The check reads the pager's current item, not the position argument.
                IntroBinding binding2 = introActivity.getBinding();
                // Hide the button on the last intro page
                if (binding2.welcomePager.getCurrentItem() != 2) {
                    visibility = 0;
                }
                skipButton.setVisibility(visibility);
                return;
            case 3:
                return;
            default:
                return;
        }
    }
}
