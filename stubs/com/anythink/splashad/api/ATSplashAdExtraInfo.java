// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.splashad.api;

/**
 * Extra facts about how a splash ad was dismissed. Never sent here.
 */
public class ATSplashAdExtraInfo {
}
