package androidx.core.view;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import logging.AppLogger;

/**
 * The app's no-argument callback (merged): the Mobile Ads initialisation listener of
 * MainApplication, which only logs the end of the start-up; also kept by LanguageAdapter as its
 * itemClickListener.
 */
public final class MobileAdsInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AppLogger.log("MainApplication", "Mobile Ads initialised");
    }
}
