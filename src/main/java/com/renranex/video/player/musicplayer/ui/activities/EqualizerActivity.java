/*
 * Edits the equalizer settings that the playback service reads, one profile at a time. Loading and
 * saving go through one index, presetIndex: showLevels reads the chosen profile's stored levels
 * onto the sliders, and onProgressChanged writes a slider the user moves back under the same
 * profile's key. Choosing another profile saves its index and reloads the sliders. Band levels
 * shift by 1500 between the stored value and the slider, and bass and virtualizer are stored as
 * shown.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import java.util.ArrayList;

import app.callbacks.EqualizerToggleListener;
import prefs.AppPrefs;

/**
 * The equalizer screen: an on/off switch, a choice of five profiles, and for the chosen profile
 * five band levels (-1500..1500 mB), bass boost and virtualizer strength (0..1000). Levels are
 * stored as "profile&lt;p&gt;Band&lt;b&gt;", "bassLevel&lt;p&gt;" and "vzLevel&lt;p&gt;"; the playback
 * service applies them.
 */
public class EqualizerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Slider views for bands 0 to 4, in band order; a band's index in this array is the number in
     * its preference key.
     */
    public static final int[] BAND_IDS = {R.id.eqBand0, R.id.eqBand1, R.id.eqBand2, R.id.eqBand3, R.id.eqBand4};
    public AppPrefs appPrefs;
    /**
     * The chosen profile, 0 to 4, part of every level key.
     */
    public int presetIndex;
    public SeekBar[] bands = new SeekBar[5];
    public SeekBar bassBar;
    public SeekBar virtualizerBar;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        appPrefs = new AppPrefs(this);
        SharedPreferences prefs = appPrefs.prefs;
        presetIndex = prefs.getInt("presetIndex", 0);
        // Listeners are set before showLevels runs, which is why onProgressChanged ignores changes
        // that do not come from the user.
        for (int i = 0; i < 5; i++) {
            bands[i] = findViewById(BAND_IDS[i]);
            bands[i].setOnSeekBarChangeListener(this);
        }
        bassBar = findViewById(R.id.eqBass);
        virtualizerBar = findViewById(R.id.eqVirtualizer);
        bassBar.setOnSeekBarChangeListener(this);
        virtualizerBar.setOnSeekBarChangeListener(this);
        CompoundButton toggle = findViewById(R.id.eqSwitch);
        toggle.setChecked(prefs.getBoolean("turnEqualizer", false));
        toggle.setOnCheckedChangeListener(new EqualizerToggleListener(this));
        Spinner presets = findViewById(R.id.eqPreset);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            names.add(getString(R.string.eq_profile, i));
        }
        presets.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // The spinner position equals the profile index, so the stored index selects the matching
        // entry.
        presets.setSelection(presetIndex);
        presets.setOnItemSelectedListener(this);
        findViewById(R.id.eqBack).setOnClickListener(this);
        showLevels();
    }

    /** Puts the chosen profile's stored levels on the sliders. */
    public void showLevels() {
        SharedPreferences prefs = appPrefs.prefs;
        for (int i = 0; i < 5; i++) {
            // Shifts the stored level up to a non-negative slider position, e.g. a stored -300
            // shows as 1200.
            bands[i].setProgress(prefs.getInt("profile" + presetIndex + "Band" + i, 0) + 1500);
        }
        bassBar.setProgress(prefs.getInt("bassLevel" + presetIndex, 0));
        virtualizerBar.setProgress(prefs.getInt("vzLevel" + presetIndex, 0));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips the programmatic setProgress calls from showLevels, which would otherwise write
        // every level back.
        if (!fromUser) {
            return;
        }
        if (seekBar == bassBar) {
            appPrefs.put("bassLevel" + presetIndex, progress);
        } else if (seekBar == virtualizerBar) {
            appPrefs.put("vzLevel" + presetIndex, progress);
        } else {
            for (int i = 0; i < 5; i++) {
                if (seekBar == bands[i]) {
                    // Reverses the shift in showLevels, e.g. slider 1800 stores 300.
                    appPrefs.put("profile" + presetIndex + "Band" + i, progress - 1500);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        presetIndex = position;
        // The service reacts to this key by applying the new profile's levels.
        appPrefs.put("presetIndex", position);
        showLevels();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
