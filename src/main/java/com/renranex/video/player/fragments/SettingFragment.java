/*
 * Shows the settings screen. It binds the row views of the settings layout, starts a native ad
 * load into the bottom container with its shimmer placeholder, and sends each row click through
 * the single onClick. That handler opens favourites, themes, history, the policy page or the
 * language screen, or shows a share sheet. The context passed to the superclass on attach comes
 * from Helper.setAppLocale, and the locale helper is called again when the view is created.
 */
package com.renranex.video.player.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.FavVideoListActivity;
import com.renranex.video.player.activities.HistoryActivity;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.PolicyActivity;
import com.renranex.video.player.activities.ThemeChooserActivity;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.utils.Helper;

import prefs.AppPrefs;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Created anew in each onCreateView and used by onClick to write the language flag.
     */
    public AppPrefs settingsHelper;
    public LinearLayout linearFavourite, linearFeaturedTheme, linearHistory, linearPrivacyPolicy, linearRateApp, linearShareApp, linearAboutUs;
    public LinearLayout layoutAdRecommended;
    public ShimmerFrameLayout shimmerContainer;
    public SharedPreferences themePrefs;
    /**
     * Elapsed-realtime of the last accepted share click, used to drop repeat taps within 2000 ms.
     */
    public long lastShareClickTime = 0;

    @Override
    public void onAttach(Context base) {
        // Passes the context returned by Helper.setAppLocale to the superclass in place of the one
        // supplied.
        super.onAttach(Helper.setAppLocale(base));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        settingsHelper = new AppPrefs(getContext());
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        Helper.setAppLocale(requireContext());

        themePrefs = requireContext().getSharedPreferences("Theme", Context.MODE_PRIVATE);
        themePrefs.edit();
        themePrefs.getString("Theme", "SpaceTheme1");

        linearFavourite = view.findViewById(R.id.linearFavourite);
        linearFeaturedTheme = view.findViewById(R.id.linearFeaturedTheme);
        linearHistory = view.findViewById(R.id.linearHistory);
        linearPrivacyPolicy = view.findViewById(R.id.linearPrivacyPolicy);
        linearRateApp = view.findViewById(R.id.linearRateApp);
        linearShareApp = view.findViewById(R.id.linearShareApp);
        linearAboutUs = view.findViewById(R.id.linearAboutUs);
        layoutAdRecommended = view.findViewById(R.id.layoutAdRecommended);
        shimmerContainer = view.findViewById(R.id.shimmer_container_165);
        // Hands the ad container, its shimmer placeholder, the bottom-of-settings placement key
        // and the 165dp ad layout to the ad manager.
        AdsManager.INSTANCE.loadAndShowNativeAd(requireActivity(), layoutAdRecommended, shimmerContainer, SetAdData.SHOW_NATIVE_SETTING_FRAGMENT_BOTTOM, R.layout.top_on_165dp, null);
        // All rows share this fragment as listener, so a row only does something if onClick has a
        // branch for its id.
        linearFavourite.setOnClickListener(this);
        linearFeaturedTheme.setOnClickListener(this);
        linearHistory.setOnClickListener(this);
        linearPrivacyPolicy.setOnClickListener(this);
        linearRateApp.setOnClickListener(this);
        linearShareApp.setOnClickListener(this);
        linearAboutUs.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearFavourite) {
            startActivity(new Intent(getContext(), FavVideoListActivity.class));
        } else if (view.getId() == R.id.linearFeaturedTheme) {
            startActivity(new Intent(getContext(), ThemeChooserActivity.class));
        } else if (view.getId() == R.id.linearHistory) {
            startActivity(new Intent(getContext(), HistoryActivity.class));
        } else if (view.getId() == R.id.linearPrivacyPolicy) {

            // The policy URL is read from the "AppData" preferences; when it was never stored, the
            // empty default makes the click do nothing instead of opening PolicyActivity with no
            // address.
            SharedPreferences privacyPolicy = requireContext().getSharedPreferences("AppData", Context.MODE_PRIVATE);
            String url = privacyPolicy.getString("privacyPolicy", "");
            if (url.equals("")) {
                return;
            }
            Intent intent = new Intent(getContext(), PolicyActivity.class);
            intent.putExtra("Url", url);
            startActivity(intent);
        } else if (view.getId() == R.id.linearRateApp) {
            // The "setting_language" flag is written as true each time, just before
            // LanguageActivity is started.
            settingsHelper.putValue("setting_language", Boolean.TRUE);
            startActivity(new Intent(getContext(), LanguageActivity.class));
        } else if (view.getId() == R.id.linearShareApp) {
            // Debounces the share sheet: with a tap accepted at 8500 ms, a tap at 10000 ms is only
            // 1500 ms later and is ignored, while one at 10600 ms is accepted and becomes the new
            // reference.
            if (SystemClock.elapsedRealtime() - lastShareClickTime < 2000) {
                return;
            }
            lastShareClickTime = SystemClock.elapsedRealtime();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The share text ends with a store link built from this app's own package name, so it
            // follows the installed package id.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Now From Play Store" + " " + "\n" + "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }
}
