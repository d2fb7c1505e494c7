/*
 * Wraps FingerprintManager in a view: startScanning checks for a reader with enrolled fingers,
 * then authenticates under a fresh CancellationSignal, and the nested ScanCallback passes each
 * success, failed match and error on to callback. stopScanning cancels that signal; it runs before
 * every new scan and when the view is detached, so at most one scan is live per view.
 * cancellationSignal also marks a scan in progress: it is cleared on success, on an error from the
 * current scan, and on stop.
 */
package com.renranex.video.player.views.fingerlock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.View;

import lock.FingerprintCallback;

/**
 * The fingerprint reader of the locker's unlock screens (fingerPrintView). startScanning listens
 * for a finger through FingerprintManager until stopScanning, or the view leaves the window; each
 * result goes to callback.
 */
public class Fingerprint extends View {
    /**
     * Receives the forwarded results; while null, results are dropped.
     */
    public FingerprintCallback callback;
    public CancellationSignal cancellationSignal;

    public Fingerprint(Context context) {
        super(context);
    }

    public Fingerprint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fingerprint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts listening; a reader that is missing or has no finger enrolled reports an error. */
    public void startScanning() {
        // Cancelling first means a second call does not leave an earlier scan running.
        stopScanning();
        FingerprintManager manager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            if (callback != null) {
                // Goes through the same error path as a scan error, with the hardware-unavailable
                // code, even when only enrolment is missing.
                callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "Fingerprint reader not available");
            }
            return;
        }
        cancellationSignal = new CancellationSignal();
        // The callback is made after the new signal is set, so it captures this scan's signal; no
        // crypto object and no handler are passed.
        manager.authenticate(null, cancellationSignal, 0, new ScanCallback(this), null);
    }

    public void stopScanning() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops listening before the view goes away, so no scan outlives the screen.
        stopScanning();
        super.onDetachedFromWindow();
    }

    /** Forwards FingerprintManager's results to the view's callback. */
    static final class ScanCallback extends FingerprintManager.AuthenticationCallback {
        final Fingerprint view;
        final CancellationSignal signal;

        ScanCallback(Fingerprint view) {
            this.view = view;
            // Remembers which scan this callback belongs to, for the check in
            // onAuthenticationError.
            this.signal = view.cancellationSignal;
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // A success ends the scan, so the signal is dropped and stopScanning has nothing left
            // to cancel.
            view.cancellationSignal = null;
            if (view.callback != null) view.callback.onAuthenticationSucceeded();
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that does not match does not end the scan; the reader keeps listening.
            if (view.callback != null) view.callback.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Cancelling a scan also reports an error; if startScanning has since begun a new
            // scan, this older callback's signal no longer matches and the new signal is kept.
            if (view.cancellationSignal == signal) view.cancellationSignal = null;
            if (view.callback != null) view.callback.onAuthenticationError(errorCode, String.valueOf(errString));
        }
    }
}
