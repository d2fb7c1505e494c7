// Stand-in for firebase-config (not served here); only the members the app calls.
package com.google.firebase.remoteconfig;

/**
 * Handle of a registered ConfigUpdateListener.
 */
public interface ConfigUpdateListenerRegistration {

    void remove();
}
