/*
 * Guards entry to the locker screen with a drawn pattern, plus fingerprint unlock when the device
 * has a sensor and an enrolled finger. Drawn patterns go to a PatternListener created with this
 * activity and registered on the PatternLockView, and the stored pattern in savedPattern is there
 * for that check. The change link puts the screen into change mode and turns scanning off, and the
 * forgot link opens the security-question screen. onPause/onResume pause and resume scanning with
 * the same scanningPaused handshake used by the password screen.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.views.fingerlock.Fingerprint;
import com.renranex.video.player.views.patternlock.PatternLockView;

import lock.FingerprintCallback;

import activities.PatternListener;

public class PatternLockActivity extends BaseActivity implements FingerprintCallback {

    public PatternLockView patternLockView;
    public ImageView fingerImage;
    public Fingerprint fingerprintView;
    /**
     * The stored pattern string from the lock preferences, or an empty string when none is saved.
     */
    public String savedPattern;
    public TextView changePasswordText;
    public TextView passwordDescText;
    public ImageView lockImage;
    public TextView forgotPasswordText;
    public boolean fingerprintAvailable = false;
    /**
     * True after the change link is tapped; it keeps fingerprint scanning off for the rest of this
     * screen's life.
     */
    public boolean changingPattern = false;
    /**
     * Records that onPause stopped the scan, so onResume restarts only what was paused here.
     */
    private boolean scanningPaused = false;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(Helper.setAppLocale(base));
    }

    @Override
    public void onAuthenticationSucceeded() {
        // Stops the sensor before opening the locker and finishing, so scanning does not outlive
        // this screen.
        fingerprintView.stopScanning();
        startActivity(new Intent(activity, LockerActivity.class));
        finish();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(activity, getResources().getString(R.string.fingerprint_scanning), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationError(int i, String s) {

    }

    /**
     * Created during construction with a reference to this activity, before onCreate runs, and
     * registered on the pattern view once the layout exists.
     */
    public final PatternListener patternListener = new PatternListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        Bitmap bitmapImage = Helper.loadCustomThemeBitmap(this);
        if (bitmapImage != null) {
            Drawable dr = new BitmapDrawable(activity.getResources(), bitmapImage);
            getWindow().getDecorView().setBackground(dr);
        }
        patternLockView = findViewById(R.id.patternLockView);
        fingerImage = findViewById(R.id.imageFinger);
        fingerprintView = findViewById(R.id.fingerPrintView);
        changePasswordText = findViewById(R.id.txtChangePassword);
        passwordDescText = findViewById(R.id.textPasswordDesc);
        lockImage = findViewById(R.id.imageLock);
        forgotPasswordText = findViewById(R.id.txtForgotPassword);
        // Registration must follow findViewById, because the listener list belongs to the view
        // that was just inflated.
        patternLockView.patternListeners.add(patternListener);
        savedPattern = passwordPrefs.getString("pattern", "");
        // fingerprint unlock needs hardware and at least one enrolled finger
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintAvailable = true;
            fingerImage.setVisibility(View.VISIBLE);
            // The callback is set before scanning starts so authentication results arrive here.
            fingerprintView.callback = this;
            fingerprintView.startScanning();
        } else {
            fingerprintAvailable = false;
            fingerImage.setVisibility(View.GONE);
        }
        forgotPasswordText.setOnClickListener(v->{
            // The flag tells the question screen that it was opened for password recovery.
            startActivity(new Intent(activity, AskQuestionActivity.class).putExtra("isFromForget", true));
        });
        changePasswordText.setOnClickListener(v->{
            // Change mode swaps the prompt to the set-pattern text, shows the lock and forgot
            // views and hides the fingerprint icon and the change link itself.
            changingPattern = true;
            passwordDescText.setText(activity.getString(R.string.applock_set_enter_pattern));
            lockImage.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.VISIBLE);
            changePasswordText.setVisibility(View.GONE);
            fingerImage.setVisibility(View.GONE);
            // Only a drawn pattern can authorize a change, so any running scan is stopped.
            if (fingerprintAvailable) fingerprintView.stopScanning();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // In change mode scanning is already stopped, so nothing is paused or recorded.
        if (fingerprintAvailable && !changingPattern) {
            fingerprintView.stopScanning();
            scanningPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanningPaused) {
            scanningPaused = false;
            // The checks run again because the mode could have changed while the activity was
            // paused.
            if (fingerprintAvailable && !changingPattern) fingerprintView.startScanning();
        }
    }

}
