// Stand-in for firebase-config (not served here); only the members the app calls.
package com.google.firebase.remoteconfig;

/**
 * A realtime update. With no backend none arrives, so none is made.
 */
public class ConfigUpdate {
}
