package com.google.android.material.chip;

import android.view.View;
import android.widget.CompoundButton;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

/**
 * The app's check-change listeners (R8 placed them under this name), chosen by kind. 1: the
 * player menu's night-mode switch: checked shows the dim night layer and tints the night button,
 * unchecked removes both (as the night button itself does).
 */
public final class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final int kind;

    public NightModeSwitchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind != 1) {
            return;
        }
        VPlayerActivity_2 activity = (VPlayerActivity_2) owner;
        if (isChecked) {
            activity.viewBinding.nightModeView.setVisibility(View.VISIBLE);
            activity.viewBinding.imgNightMode.setColorFilter(activity.getResources().getColor(R.color.playerAccent));
        } else {
            activity.viewBinding.nightModeView.setVisibility(View.GONE);
            activity.viewBinding.imgNightMode.setColorFilter(null);
        }
    }
}
