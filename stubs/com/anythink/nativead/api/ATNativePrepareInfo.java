// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Which of the app's views show which part of a native ad, and which are clickable.
 */
public class ATNativePrepareInfo {

    public View titleView;
    public View descView;
    public View ctaView;
    public View iconView;
    public View mainImageView;
    public View adFromView;
    public View adLogoView;
    public FrameLayout.LayoutParams choiceViewLayoutParams;
    public List<View> clickViewList;

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public void setAdFromView(View view) {
        adFromView = view;
    }

    public void setAdLogoView(View view) {
        adLogoView = view;
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
        choiceViewLayoutParams = params;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }
}
