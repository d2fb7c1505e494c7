package lock;

/**
 * Results of a fingerprint scan started by views.fingerlock.Fingerprint, told to the lock screen
 * that owns it.
 */
public interface FingerprintCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onAuthenticationError(int errMsgId, String errString);
}
