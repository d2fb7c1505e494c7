/*
 * Forces the ViewPager to redraw each time a new page is selected by invalidating it. Scroll
 * progress and scroll-state changes are received but ignored.
 */
package com.renranex.video.player.fragments;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectionListener implements ViewPager.OnPageChangeListener {
    public final MusicFragment musicFragment;
    public final ViewPager viewPager;

    public PageSelectionListener(MusicFragment musicFragment, ViewPager viewPager) {
        this.musicFragment = musicFragment;
        this.viewPager = viewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int i10) {
    }

    @Override
    public final void onPageScrolled(int i10, float f10, int i11) {
    }

    @Override
    public final void onPageSelected(int i10) {
        this.viewPager.invalidate();
    }
}
