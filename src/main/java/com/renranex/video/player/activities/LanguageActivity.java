/*
 * Shows a two-column grid of languages built from the flagIcon and flagName resource arrays, loads
 * a native ad under it, and requests the app-open ad on a splash launch. The saved position from
 * the Selection preference is copied into the static selectedIndex before the adapter is attached,
 * and a click on the selection view goes to DispatchClickListener. applyLanguage persists the
 * language code, switches the default locale and marks in AppPrefs that a language was chosen. It
 * then shows an interstitial whose completion is handed to TaskDispatcher.
 */
package com.renranex.video.player.activities;

import app.dispatch.DispatchClickListener;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MobileAdsInitListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.models.OptionTool;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;
import java.util.Locale;

import app.list.LanguageAdapter;

import activities.AdLayoutListener;
import activities.TaskDispatcher;

import prefs.AppPrefs;

public class LanguageActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView selectionView;
    public StaggeredGridLayoutManager layoutManager;
    public LanguageAdapter adapter;
    /**
     * Static, so the value is shared by all instances and outlives a single activity; onCreate
     * reloads it from the Selection preference, with 0 as the default.
     */
    public static int selectedIndex;
    public AppPrefs preferenceHelper;
    public ShimmerFrameLayout shimmerContainer;
    public LinearLayout adContainer;
    /**
     * False unless the launching intent has IS_FROM_SPLASH set to true.
     */
    public boolean fromSplash;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // API 35 and later only: the global layout listener is attached to the clLanguage root
        // with code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View view = findViewById(R.id.clLanguage);
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(
                    new AdLayoutListener(this, view, 1)
            );
        }
        preferenceHelper = new AppPrefs(this);
        PreferenceManager.getDefaultSharedPreferences(this);

        if (getIntent().getExtras() != null) {
            fromSplash = getIntent().getExtras().getBoolean("IS_FROM_SPLASH", false);
        }
        // Only a splash launch triggers the app-open ad request.
        if (fromSplash) {
            Log.e("TAG", "wayToNextActivity: show ");
            AppDataUtils.showSplashAppOpenAd(this, SetAdData.SHOW_APP_OPEN_SPLASH);
        }


        recyclerView = findViewById(R.id.rvLocale);
        selectionView = findViewById(R.id.selection);
        shimmerContainer = findViewById(R.id.shimmer_container_165);
        adContainer = findViewById(R.id.layoutAdRecommended);

        ArrayList<OptionTool> items = new ArrayList<>();
        TypedArray typedFlag = getResources().obtainTypedArray(R.array.flagIcon);
        String[] typedLocale = getResources().getStringArray(R.array.flagName);
        // The loop runs over the flag array, so flagName needs at least as many entries as
        // flagIcon. Each model pairs the icon at index i with the name at the same index, and a
        // missing icon resource yields -1.
        for (int i = 0; i < typedFlag.length(); i++) {
            OptionTool model = new OptionTool();
            model.image = typedFlag.getResourceId(i, -1);
            model.name = typedLocale[i];
            items.add(model);
        }
        // A TypedArray must be recycled after use; it is released once every id has been copied
        // into the models.
        typedFlag.recycle();
        Helper.setAppLocale(this);

        AdsManager.INSTANCE.loadAndShowNativeAd(
                this,
                adContainer,
                shimmerContainer,
                SetAdData.SHOW_NATIVE_LANGUAGE_ACTIVITY_BOTTOM,
                R.layout.top_on_165dp,
                null
        );

        selectedIndex = preferenceHelper.prefs.getInt("Selection", 0);
        // Two columns laid out vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        Context applicationContext = getApplicationContext();
        LanguageAdapter languageAdapter = new LanguageAdapter(1);
        languageAdapter.items = items;
        languageAdapter.context = applicationContext;
        adapter = languageAdapter;
        recyclerView.setAdapter(languageAdapter);

        adapter.itemClickListener = new MobileAdsInitListener();
        selectionView.setOnClickListener(new DispatchClickListener(this, 5));

    }

    /**
     * Static, so it takes the activity explicitly. For example, "fr" is saved under language_key
     * and becomes the JVM default locale through Locale.setDefault. The language flag is then set
     * true before the interstitial for SHOW_INTER_LANGUAGE_ACTIVITY is requested.
     */
    public static void applyLanguage(LanguageActivity languageActivity, String language) {

        languageActivity.getClass();
        // apply writes to disk in the background, while later reads of these preferences see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(languageActivity).edit().putString("language_key", language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = languageActivity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        languageActivity.createConfigurationContext(configuration);

        languageActivity.preferenceHelper.put("language", Boolean.TRUE);
        // The next step is left to TaskDispatcher, which receives the activity and code 0 as the
        // ad callback.
        AdsManager.INSTANCE.showInterstitialAd(languageActivity, SetAdData.SHOW_INTER_LANGUAGE_ACTIVITY, new TaskDispatcher(languageActivity, 0));
    }


}
