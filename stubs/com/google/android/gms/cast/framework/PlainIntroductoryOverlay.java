// Stand-in for play-services-cast-framework (needs Google Play services on a device); what
// IntroductoryOverlay.Builder builds. show() shows nothing while no Cast device is there (or when
// a single-time overlay was shown before); else it lays a plain full-window overlay in the
// overlay colour with the title and an OK button over the activity. remove() takes it away and
// tells the dismissed listener.
package com.google.android.gms.cast.framework;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

final class PlainIntroductoryOverlay implements IntroductoryOverlay {
    private static final String PREFS = "cast_intro_overlay";
    private static final String KEY_SHOWN = "shown";

    private final IntroductoryOverlay.Builder options;
    private View overlayView;

    PlainIntroductoryOverlay(IntroductoryOverlay.Builder options) {
        this.options = options;
    }

    @Override
    public void show() {
        if (overlayView != null || options.activity.isFinishing()) {
            return;
        }
        if (CastContext.getSharedInstance(options.activity).getCastState() == CastState.NO_DEVICES_AVAILABLE) {
            return;
        }
        SharedPreferences prefs = options.activity.getSharedPreferences(PREFS, 0);
        if (options.singleTime && prefs.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        LinearLayout overlay = new LinearLayout(options.activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(options.overlayColorRes != 0
                ? ContextCompat.getColor(options.activity, options.overlayColorRes) : Color.DKGRAY);
        overlay.setClickable(true);
        TextView title = new TextView(options.activity);
        title.setText(options.titleText);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        overlay.addView(title);
        Button ok = new Button(options.activity);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        overlay.addView(ok);
        ((ViewGroup) options.activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView = overlay;
        if (options.singleTime) {
            prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        }
    }

    @Override
    public void remove() {
        if (overlayView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlayView.getParent();
        if (parent != null) {
            parent.removeView(overlayView);
        }
        overlayView = null;
        if (options.listener != null) {
            options.listener.onOverlayDismissed();
        }
    }
}
