package com.renranex.video.player;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.core.view.j_2;

import com.facebook.ads.AudienceNetworkAds;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;
import java.util.Arrays;

import analytics.hits.SessionState;

import mc.AppLogger;

import ub.EventBus;

import z5.AdsInitializer;

import za.AppPrefs;

public class MainApplication extends Application {

    public static MainApplication instance;

    public static SessionState sessionState;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    public final EventBus eventBus = new EventBus();

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        AppLogger.enabled = true;
        Helper.wrapContext(getApplicationContext());
        AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AudienceNetworkAds.initialize(this);

        j_2 builder = new j_2();
        AdsInitializer.getInstance().initialize(this, builder);

        AppDataUtils.initAds(this,getPackageName(), new ArrayList<>(Arrays.asList("SplashActivity","ThemeChooserActivity","VPlayerActivity_2")));
    }
}
