/*
 * Maps a saved accent colour name to a radio button and back through the two parallel arrays
 * COLORS and COLOR_IDS, which must stay the same length and order. onCreate checks the button for
 * the stored name before attaching the listener, so restoring the saved choice does not write it
 * back. Each later check stores the matching name through AppPrefs. The drive mode row opens
 * DriveModeActivity, and any other click finishes.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import prefs.AppPrefs;

/**
 * Music settings: the accent colour of the music screens ("accentColor") and the way into drive
 * mode.
 */
public class SettingsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Entry i here pairs with COLOR_IDS[i]; for example, "pink" at index 4 goes with accentPink.
     */
    public static final String[] COLORS = {"orange", "cyan", "green", "yellow", "pink", "purple", "grey", "red"};
    public static final int[] COLOR_IDS = {R.id.accentOrange, R.id.accentCyan, R.id.accentGreen, R.id.accentYellow,
            R.id.accentPink, R.id.accentPurple, R.id.accentGrey, R.id.accentRed};
    public AppPrefs appPrefs;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_settings);
        appPrefs = new AppPrefs(this);
        RadioGroup group = findViewById(R.id.accentGroup);
        // A missing key reads as "orange".
        String accent = appPrefs.prefs.getString("accentColor", "orange");
        for (int i = 0; i < COLORS.length; i++) {
            // A stored name that is not in COLORS leaves every button unchecked.
            if (COLORS[i].equals(accent)) {
                group.check(COLOR_IDS[i]);
            }
        }
        // Attached only after the saved choice is restored, so that restore does not fire a save.
        group.setOnCheckedChangeListener(this);
        findViewById(R.id.settingsDriveMode).setOnClickListener(this);
        findViewById(R.id.settingsBack).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < COLORS.length; i++) {
            // A checkedId of -1, sent when the group is cleared, matches no entry and stores
            // nothing.
            if (COLOR_IDS[i] == checkedId) {
                appPrefs.put("accentColor", COLORS[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settingsDriveMode) {
            startActivity(new Intent(this, DriveModeActivity.class));
        } else {
            finish();
        }
    }
}
