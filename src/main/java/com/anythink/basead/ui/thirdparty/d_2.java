package com.anythink.basead.ui.thirdparty;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import logging.AppLogger;

/**
 * The app's own small helpers that the shrinker merged under this library-like name (not part of
 * the AnyThink SDK): the ad-number names used in ad log lines, a log-line finisher, a string
 * concatenation and a text-colour setter.
 */
public final class d_2 {

    private d_2() {
    }

    /** Name of an interstitial ad number (AdHelper chain) for log text. */
    public static String y(int adNumber) {
        return adNumberName(adNumber);
    }

    /** Name of an interstitial ad number (InterstitialAdManager chain) for log text. */
    public static String z(int adNumber) {
        return adNumberName(adNumber);
    }

    /** Name of an app-open ad number for log text. */
    public static String A(int adNumber) {
        return adNumberName(adNumber);
    }

    /** Appends the ad number's name to the message and logs it under the tag. */
    public static void q(int adNumber, String tag, StringBuilder message) {
        message.append(adNumberName(adNumber));
        AppLogger.log(tag, message.toString());
    }

    /** prefix + value, e.g. m(5, "id=") gives "id=5". */
    public static String m(Object value, String prefix) {
        return prefix + value;
    }

    /** Sets the text colour from a colour resource. */
    public static void u(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    private static String adNumberName(int adNumber) {
        return String.valueOf(adNumber);
    }
}
