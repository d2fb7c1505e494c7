// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.core.api;

/**
 * Download-confirmation details that some networks pass to onDownloadConfirm. Never sent here.
 */
public class ATNetworkConfirmInfo {
}
