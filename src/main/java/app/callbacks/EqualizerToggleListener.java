/*
 * Persists the effects on/off switch and applies it to the audio session whose id is stored in
 * preferences. Each toggle creates Equalizer, BassBoost and Virtualizer instances at priority 0 on
 * that session and enables or disables all three together. When enabling, it also loads the
 * current preset's stored band, bass and virtualizer levels. The finally block releases every
 * effect object that was created, so none stays attached after the call.
 */
package app.callbacks;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.widget.CompoundButton;

import com.renranex.video.player.musicplayer.ui.activities.EqualizerActivity;
import prefs.AppPrefs;

public final class EqualizerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EqualizerActivity activity;

    public EqualizerToggleListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        EqualizerActivity equalizerActivity = this.activity;
        // The choice is saved before the effects are touched, so it is kept even if creating an
        // effect throws.
        equalizerActivity.appPrefs.put("turnEqualizer", Boolean.valueOf(z));
        Equalizer equalizer = null;
        BassBoost bassBoost = null;
        Virtualizer virtualizer = null;
        try {
            // Session id 0, the default when none is stored, addresses the global output mix in
            // Android's audio effect API.
            equalizer = new Equalizer(0, equalizerActivity.appPrefs.prefs.getInt("audio_session_id", 0));
            bassBoost = new BassBoost(0, equalizerActivity.appPrefs.prefs.getInt("audio_session_id", 0));
            virtualizer = new Virtualizer(0, equalizerActivity.appPrefs.prefs.getInt("audio_session_id", 0));
            equalizer.setEnabled(z);
            bassBoost.setEnabled(z);
            virtualizer.setEnabled(z);
            if (z) {
                // Reapply the stored levels of the current preset
                AppPrefs appPrefs = equalizerActivity.appPrefs;
                // Only bands 0 to 4 are set. Keys have the form profile2Band3 for preset 2, band
                // 3, and a missing key gives level 0.
                for (int i = 0; i < 5; i++) {
                    StringBuilder sb = new StringBuilder("profile");
                    sb.append(equalizerActivity.presetIndex);
                    sb.append("Band");
                    sb.append(i);
                    equalizer.setBandLevel((short) i, (short) appPrefs.prefs.getInt(sb.toString(), 0));
                }
                StringBuilder sb2 = new StringBuilder("bassLevel");
                sb2.append(equalizerActivity.presetIndex);
                // Stored ints are narrowed to short because the effect setters take shorts.
                // Missing keys give strength 0.
                bassBoost.setStrength((short) appPrefs.prefs.getInt(sb2.toString(), 0));
                StringBuilder sb3 = new StringBuilder("vzLevel");
                sb3.append(equalizerActivity.presetIndex);
                virtualizer.setStrength((short) appPrefs.prefs.getInt(sb3.toString(), 0));
            }
        } catch (Exception unused) {
            // Audio effects are not available for this session
        } finally {
            // The null checks cover a constructor that throws partway through. For example, if
            // BassBoost fails after Equalizer succeeded, only the equalizer is released.
            if (equalizer != null) {
                equalizer.release();
            }
            if (bassBoost != null) {
                bassBoost.release();
            }
            if (virtualizer != null) {
                virtualizer.release();
            }
        }
    }
}
