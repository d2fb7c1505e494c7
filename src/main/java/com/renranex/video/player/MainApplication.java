package com.renranex.video.player;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.core.view.MobileAdsInitListener;

import com.facebook.ads.AudienceNetworkAds;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.MobileAds;

import logging.AppLogger;

import ub.EventBus;

import prefs.AppPrefs;

public class MainApplication extends Application {

    public static MainApplication instance;

    /**
     * The analytics tracker that DeepLinkUtils creates on first use.
     */
    public static Tracker tracker;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    public final EventBus eventBus = new EventBus();

    /**
     * The favourites screen's handles on the main videos list: the list's adapter when one is
     * kept here, a flag asking for the watch history to be reloaded, and the "RemoveFav"
     * preferences whose "removeFav" flag asks the favourites list to reload.
     */
    public androidx.recyclerview.widget.RecyclerView.Adapter videoAdapter;
    public boolean isRefreshHistory;
    public android.content.SharedPreferences removeFavPrefs;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        removeFavPrefs = getSharedPreferences("RemoveFav", MODE_PRIVATE);
        AppLogger.enabled = true;
        Helper.setAppLocale(getApplicationContext());
        AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AudienceNetworkAds.initialize(this);

        MobileAdsInitListener initListener = new MobileAdsInitListener();
        MobileAds.initialize(this, initListener);

        AppDataUtils.initialize(this,getPackageName(), new ArrayList<>(Arrays.asList("SplashActivity","ThemeChooserActivity","VPlayerActivity_2")));
    }
}
