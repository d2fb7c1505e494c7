package com.renranex.video.player.activities;

import tasks.AppDataLoadTask;

import ab.b_2;
import ab.d_2;
import ab.l_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bb.p_2;
import bb.q_2;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.renranex.video.player.R;
import com.renranex.video.player.models.DataModel;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.UpdateDialogTask;

import ui.ShimmerBinding;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import l8.i;
import l8.o;

import listeners.FailureListener;
import listeners.SuccessListener;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import u8.f_2;

import activities.SplashCallback;
import activities.SystemUiHider;

import app.deeplink.DeepLinkUtils;

import helpers.PrefsHelper;

import z2.e_2;

import prefs.AppPrefs;

public class SplashActivity extends BaseActivity {
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public SplashActivity splashActivity;
    public DataModel dataModel;
    public static final int NO_FLAG = 0;
    public TextView urlText;
    public SpinKitView loaderView;
    public boolean adInProgress = false;
    public boolean wasPaused = false;
    public boolean isLaunchBlocked = false;
    public Uri deepLinkUri = null;
    public String deepLinkPath = null;
    public AppPrefs preferenceHolder;
    public String pendingSource = "";
    public String lastLink = null;

    public static void loadAppData(SplashActivity activity) {
        SplashCallback callback = new SplashCallback(activity);
        if (PrefsHelper.hasInternetConnection(activity)) {
            Executors.newSingleThreadExecutor().execute(new AppDataLoadTask(11, activity, callback));
        } else {
            Logger.log("CustomAds", "App data not get From APP URL : No Internet Connection.");
            AppDataUtils.loadOfflineAppData(activity, callback);
        }
    }

    public final void checkForUpdate() {
        SplashCallback callback = new SplashCallback(this);
        try {
            String updateData = PrefsHelper.getRemoteValue("update_app");
            JSONObject jsonObject = new JSONObject(updateData);
            int version = jsonObject.getInt("version");
            String updateMessage = jsonObject.getString("update_message");
            String redirectLink = jsonObject.getString("redirect_link");
            if (33 < version) {
                Handler mainHandler = AppDataUtils.mainHandler;
                if (mainHandler != null) {
                    mainHandler.post(new UpdateDialogTask(this, updateMessage, redirectLink, callback));
                    return;
                }
            }
            callback.proceedFromSplash(false);
        } catch (JSONException e) {
            callback.proceedFromSplash(false);
        }
    }

    public void goToMainScreen() {
        if (!((SharedPreferences) preferenceHolder.preferences).getBoolean("language", false)) {
            Intent intent = new Intent(this, LanguageActivity.class);
            intent.putExtra("IS_FROM_SPLASH", true);
            startActivity(intent);
            finish();
        } else if (!((SharedPreferences) preferenceHolder.preferences).getBoolean("introScreen", false)) {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.putExtra("IS_FROM_SPLASH", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("IS_FROM_SPLASH", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.none);
            finish();
        }
    }

    public final void fetchRemoteConfig(){
        ShimmerBinding callback = new ShimmerBinding(this, 21);
        if (!PrefsHelper.hasInternetConnection(this)) {
            SplashActivity.loadAppData(this);
            return;
        }
        d_2 firebaseRemoteConfig = ((l_2) f_2.c().b(l_2.class)).a();
        // register a realtime update listener and start the realtime connection
        p_2 settings = new p_2(firebaseRemoteConfig, 1);
        e_2 configSettings = firebaseRemoteConfig.g;
        synchronized (configSettings) {
            ((LinkedHashSet) configSettings.t).add(settings);
            synchronized (configSettings) {
                if (!((LinkedHashSet) configSettings.t).isEmpty()) {
                    ((q_2) configSettings.u_3).e(0L);
                }
            }
        }
        l8.p_2 fetchTask = firebaseRemoteConfig.a();
        b_2 activateListener = new b_2(firebaseRemoteConfig, callback);
        c3.b_2 mainExecutor = i.a;
        fetchTask.e(mainExecutor, activateListener);
        fetchTask.d(mainExecutor, new FailureListener(callback, 7));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHolder = new AppPrefs(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiHider(decorView));
        setContentView(R.layout.activity_splash);
        splashActivity = this;
        f_2.f(this);
        PreferenceManager.getDefaultSharedPreferences(this);
        urlText = findViewById(R.id.textViewUrl);
        loaderView = findViewById(R.id.lv_loader);
        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            String uriString = deepLink + "";
            if (uriString.contains("videoapp.example")) {
                String source = DeepLinkUtils.extractQueryParam(uriString, "utm_source");
                String medium = DeepLinkUtils.extractQueryParam(uriString, "utm_medium");
                String campaign = DeepLinkUtils.extractQueryParam(uriString, "utm_campaign");

                Bundle bundle = new Bundle();
                bundle.putString("utm_source", source);
                bundle.putString("utm_medium", medium);
                bundle.putString("utm_campaign", campaign);
                FirebaseAnalytics.getInstance(this).logEvent("app_link_open", bundle);
            }
        }


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lastLink = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppDataUtils.initialized){
            AppDataUtils.initialized = false;
            checkForUpdate();
        } else if (!isLaunchBlocked) {
            if (wasPaused && !adInProgress){
                wasPaused = false;
                fetchRemoteConfig();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = getIntent();
        Log.e("SplashActivity", "getValueFromAnotherActivity:intent " + intent.getExtras() + " getData ---> " + intent.getData());
        if (!Objects.equals(intent.getAction(), "android.intent.action.MAIN")) {
            if (!Helper.isNetworkAvailable(splashActivity)) {
                Toast.makeText(this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
        }
        DeepLinkUtils.handleDeepLink(this, getIntent(), new SplashCallback(this));
        t9.f_2 firebaseInstance = (t9.f_2) s9.a_2.a();
        String dynamicLinkParam = getIntent().getDataString();
        t9.e_2 request = new t9.e_2(firebaseInstance.b, dynamicLinkParam);
        l8.p_2 task = firebaseInstance.a.c(1, request);
        DynamicLinkData parcel = (DynamicLinkData) a.a_2.g(getIntent(), DynamicLinkData.CREATOR);
        s9.b_2 linkData = parcel == null ? null : new s9.b_2(parcel);
        if (linkData != null) {
            task = p7.a_2.n(linkData);
        }
        SuccessListener dataResult = new SuccessListener(24, this, getIntent());
        // attach both success listeners to the task, scoped to this activity's lifecycle
        c3.b_2 mainExecutor = i.a;
        l8.l_2 resultListener = new l8.l_2((Executor) mainExecutor, (l8.e_2) dataResult);
        com.bumptech.glide.manager.p_2 listenerQueue = task.b;
        listenerQueue.C(resultListener);
        o.h(this).i(resultListener);
        task.q();
        SplashCallback callback = new SplashCallback(this);
        l8.l_2 callbackListener = new l8.l_2(mainExecutor, callback);
        listenerQueue.C(callbackListener);
        o.h(this).i(callbackListener);
        task.q();
    }
}
