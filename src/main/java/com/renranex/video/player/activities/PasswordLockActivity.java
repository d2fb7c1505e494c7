/*
 * Guards entry to the locker screen with a four-symbol password, with fingerprint unlock offered
 * where the device supports it. Each key press calls onClickPasswordClick, which fills one more
 * dot and appends the key's tag to enteredPassword. The fourth press compares the buffer with the
 * password read from passwordPrefs. A match opens LockerActivity, or, in change mode, clears the
 * stored lock and opens PasswordSelectionActivity. The fingerprint view reports back through the
 * FingerprintCallback methods, and onPause/onResume stop and restart its scanning around the
 * activity's visibility.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.views.fingerlock.Fingerprint;

import activities.PasswordLockClickListener;
import lock.FingerprintCallback;

public class PasswordLockActivity extends BaseActivity implements FingerprintCallback {

    /**
     * Holds the tags of the keys pressed in the current round; emptied after every wrong attempt
     * and after a successful unlock.
     */
    public StringBuilder enteredPassword;
    public ImageView passwordDot1;
    public ImageView passwordDot2;
    public ImageView passwordDot3;
    public ImageView passwordDot4;
    public ImageView fingerImage;
    public LinearLayout dotsLayout;
    public Fingerprint fingerprintView;
    public TextView forgotPasswordText;
    public String savedPassword;
    public TextView changePasswordText;
    public TextView passwordDescText;
    public ImageView lockImage;
    /**
     * Counts presses in the current round, from 1 to 4, and is reset to 0 as soon as the fourth
     * press is handled.
     */
    public int dotCount = 0;
    public boolean fingerprintAvailable = false;
    /**
     * Set by the change-password link so that a correct entry leads to choosing a new lock instead
     * of unlocking, and so that fingerprint scanning stays off.
     */
    public boolean changingPassword = false;
    /**
     * True only when onPause stopped scanning, so onResume restarts only a scan that this activity
     * itself paused.
     */
    private boolean scanningPaused = false;

    @Override
    public final void attachBaseContext(Context base) {
        // Wraps the base context with the app's chosen locale before it is attached, so the
        // strings loaded here follow that locale.
        super.attachBaseContext(Helper.setAppLocale(base));
    }

    @Override
    public void onAuthenticationSucceeded() {
        // Scanning is stopped before leaving so the sensor is not left listening once this screen
        // finishes.
        fingerprintView.stopScanning();
        startActivity(new Intent(activity, LockerActivity.class));
        finish();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(activity, getResources().getString(R.string.fingerprint_scanning), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationError(int errMsgId, final String errString) {

    }

    /**
     * Handles one key press, where the key's tag is one password symbol; the dot images reflect
     * dotCount, and the check runs only when the fourth symbol arrives.
     */
    public void onClickPasswordClick(View view) {
        dotCount++;
        if (dotCount == 1) passwordDot1.setImageResource(R.drawable.ic_filled_dot);
        if (dotCount == 2) {
            passwordDot1.setImageResource(R.drawable.ic_filled_dot);
            passwordDot2.setImageResource(R.drawable.ic_filled_dot);
        }
        if (dotCount == 3) {
            passwordDot1.setImageResource(R.drawable.ic_filled_dot);
            passwordDot2.setImageResource(R.drawable.ic_filled_dot);
            passwordDot3.setImageResource(R.drawable.ic_filled_dot);
        }
        if (dotCount == 4) {
            passwordDot1.setImageResource(R.drawable.ic_filled_dot);
            passwordDot2.setImageResource(R.drawable.ic_filled_dot);
            passwordDot3.setImageResource(R.drawable.ic_filled_dot);
            passwordDot4.setImageResource(R.drawable.ic_filled_dot);
            // At four symbols the key that was just pressed is disabled until the wrong-password
            // reset enables it again.
            view.setEnabled(false);
        }
        // The tag is appended after the dots are updated; for example, presses tagged "1", "2",
        // "3", "4" build "1234" for the comparison below.
        enteredPassword.append(view.getTag());
        if (dotCount == 4) {
            // Resetting before the comparison means the next press always starts a new round at
            // one dot.
            dotCount = 0;
            if (enteredPassword.toString().equals(savedPassword)) {
                if (changingPassword) {
                    // Clears every entry in the lock preferences, not only the password, so a new
                    // lock type can be set from scratch.
                    passwordPrefs.edit().clear().apply();
                    changingPassword = false;
                    startActivity(new Intent(activity, PasswordSelectionActivity.class));
                } else {
                    if (fingerprintAvailable) fingerprintView.stopScanning();
                    // The buffer is cleared on a successful unlock as well.
                    enteredPassword = new StringBuilder();
                    startActivity(new Intent(activity, LockerActivity.class));
                }
                // Both success paths finish this activity, so Back does not return to the lock
                // screen.
                finish();
            } else {
                // password wrong
                enteredPassword.delete(0, enteredPassword.length());
                // The shake on the dot row gives visual feedback while the buffer is already
                // empty.
                final Animation animShake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                dotsLayout.startAnimation(animShake);

                // The 300 ms delay lets the shake play before the dots are emptied and the
                // disabled key accepts input again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        passwordDot1.setImageResource(R.drawable.ic_empty_dot);
                        passwordDot2.setImageResource(R.drawable.ic_empty_dot);
                        passwordDot3.setImageResource(R.drawable.ic_empty_dot);
                        passwordDot4.setImageResource(R.drawable.ic_empty_dot);
                        view.setEnabled(true);
                    }
                }, 300);
                Toast.makeText(activity, getResources().getString(R.string.password_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_lock);
        Bitmap bitmapImage = Helper.loadCustomThemeBitmap(this);
        if (bitmapImage != null) {
            Drawable dr = new BitmapDrawable(activity.getResources(), bitmapImage);
            getWindow().getDecorView().setBackground(dr);
        }
        passwordDot1 = findViewById(R.id.imageDot1);
        passwordDot2 = findViewById(R.id.imageDot2);
        passwordDot3 = findViewById(R.id.imageDot3);
        passwordDot4 = findViewById(R.id.imageDot4);
        dotsLayout = findViewById(R.id.lienarDot);
        fingerImage = findViewById(R.id.imageFinger);
        fingerprintView = findViewById(R.id.fingerPrintView);
        changePasswordText = findViewById(R.id.txtChangePassword);
        passwordDescText = findViewById(R.id.textPasswordDesc);
        lockImage = findViewById(R.id.imageLock);
        forgotPasswordText = findViewById(R.id.txtForgotPassword);
        enteredPassword = new StringBuilder();
        // Falls back to an empty string when no password is stored.
        savedPassword = passwordPrefs.getString("password", "");
        // fingerprint unlock needs hardware and at least one enrolled finger
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintAvailable = true;
            fingerImage.setVisibility(View.VISIBLE);
            // The callback is assigned before scanning starts, so that every scan result is
            // delivered to this activity.
            fingerprintView.callback = this;
            fingerprintView.startScanning();
        } else {
            fingerprintAvailable = false;
            fingerImage.setVisibility(View.GONE);
        }
        // Switches the screen into change mode: it shows the prompt and forgot link, hides the
        // fingerprint icon and stops scanning, so only a typed password can authorize the change.
        changePasswordText.setOnClickListener(view -> {
            changingPassword = true;
            passwordDescText.setText(activity.getString(R.string.applock_set_enter_password));
            lockImage.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.VISIBLE);
            changePasswordText.setVisibility(View.GONE);
            fingerImage.setVisibility(View.GONE);
            if (fingerprintAvailable) fingerprintView.stopScanning();
        });
        forgotPasswordText.setOnClickListener(new PasswordLockClickListener(this, 0));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning is stopped only when it could be running; in change mode it is already stopped.
        if (fingerprintAvailable && !changingPassword) {
            fingerprintView.stopScanning();
            scanningPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanningPaused) {
            scanningPaused = false;
            // The availability and mode are checked again, because change mode may have been
            // entered while scanning was paused.
            if (fingerprintAvailable && !changingPassword) fingerprintView.startScanning();
        }
    }


}
