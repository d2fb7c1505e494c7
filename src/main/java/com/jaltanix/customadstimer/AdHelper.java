/*
 * Requests network ads and falls back to app-defined custom ads when a request can't be made or
 * fails. Each loader checks the same gates first (activity present, the "is_premium_user" pref
 * false, device online, and a container for views). It then picks one of three placement ids by
 * passing its static index through AdNumberRotator and hands a listener the ids, views and size so
 * the load result can be handled there. Custom ads come from one JSON pref, filtered by ad type
 * and picked at random. Static flags and indices carry state between calls, and the impression
 * helpers send analytics events.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.ListNativeAdListener;
import com.google.gson.Gson;
import com.renranex.video.player.R;
import com.renranex.video.player.fragments.ActionClickListener;
import com.renranex.video.player.vlcplayer.activities.PlaceholderClickListener;
import com.jaltanix.customadstimer.models.CustomAdModel;

import app.ads.AdUtils;
import app.dispatch.MultiClickListener;
import logging.AppLogger;
import prefs.PrefsHelper;
import util.AdNumberRotator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Loads network ads and falls back to custom ads.
 */
public abstract class AdHelper {

    public static boolean interstitialShown = false;
    /**
     * Gate for interstitial requests: each load clears it before building a request, so a second
     * load is ignored until it is set true again. The empty-placement path here sets it back to
     * true.
     */
    public static boolean interstitialAvailable = true;
    /**
     * Set true when a load is given an interval of zero or less. Nothing in this class sets it
     * back to false.
     */
    public static boolean interstitialNoInterval = false;
    public static boolean splashShown = false;
    /**
     * Gate for splash requests, used the same way as interstitialAvailable.
     */
    public static boolean splashAvailable = true;
    /**
     * Cleared by startInterstitialTimer when the interval countdown begins.
     */
    public static boolean interstitialReady = true;
    /**
     * Countdown length for startInterstitialTimer, in milliseconds. The loaders overwrite it with
     * their interval argument times 1000, so 45 becomes 45000.
     */
    public static long interstitialIntervalMillis = 30 * 1000;
    /**
     * Shared launcher used by cancelAdTimer and startAdTimer. Both calls do nothing while it is
     * null.
     */
    public static InterstitialAdLauncher adTimer;
    public static MediaPlayer mediaPlayer;
    /**
     * When false, trackAdImpression skips the detailed "ad_impression" event but still logs
     * "network_ad_impression".
     */
    public static boolean impressionTrackingEnabled = false;
    /**
     * SDK ad objects are kept in static fields so they outlive the call that created them. Each
     * new load replaces the previous reference.
     */
    public static ATSplashAd splashAd;
    public static ATInterstitial interstitialAd;
    public static ATNative nativeAdLoader;
    public static NativeAd nativeAd;

    /**
     * Rotation indices, one per ad slot, all starting at 1. Each loader passes its own index to
     * AdNumberRotator.rotate to choose among the default, first and second placement ids. Only the
     * interstitial and splash indices are changed in this class.
     */
    public static int interstitialAdIndex = 1;
    public static int splashAdIndex = 1;
    public static int nativeAdIndex = 1;
    public static int recyclerNativeAdIndex = 1;
    public static int adMobBannerIndex = 1;
    public static int anyThinkBannerIndex = 1;
    public static boolean bannerEnabled = true;

    /**
     * Forwards to the shared launcher's notifyReady. Nothing happens if no launcher has been set.
     */
    public static void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.notifyReady();
        }
    }

    /**
     * Shows a random custom banner (ad type 2) from the stored JSON in adContainer, replacing what
     * the container held. Each gate failure is logged, and the loading placeholder is hidden on
     * every path.
     */
    public static void showCustomBannerAd(final Activity activity, ViewGroup adContainer, final View adLoadingPlaceHolder, AdBannerSize bannerPlacementType) {
        if (PrefsHelper.getBoolean("show_banner_ad")) {
            if (activity != null) {
                if (adContainer != null) {
                    // The same pref holds interstitial, native and banner entries. The banner
                    // entries are picked out by ad type below.
                    final String adData = PrefsHelper.getString("custom_ad_data_of_interstitial_native_and_banner");
                    if (adData != null && !adData.isEmpty()) {
                        try {
                            // Gson throws on malformed JSON. The catch below then leaves the
                            // container unchanged.
                            CustomAdModel adModels[] = new Gson().fromJson(adData, CustomAdModel[].class);
                            List<CustomAdModel> filteredAdList = new ArrayList<>();
                            if (adModels != null) {
                                for (CustomAdModel adModel : adModels) {
                                    // Only type 2 entries are banner candidates.
                                    // showCustomNativeAd selects type 1 from the same data.
                                    if (adModel.getAdType() == 2) {
                                        filteredAdList.add(adModel);
                                    }
                                }
                                if (!filteredAdList.isEmpty()) {
                                    AppLogger.log("CustomBannerAd", "CustomBannerAd show");
                                    // The impression is logged once a candidate exists, before the
                                    // view is built. It is logged even if the chosen entry has no
                                    // media URL and nothing ends up shown.
                                    logAdEvent(activity, "store_ad_impression", "Banner");
                                    Random r = new Random();
                                    // nextInt(size) returns 0 to size-1, and size is at least 1
                                    // after the isEmpty check, so the index is always valid. Each
                                    // candidate is equally likely.
                                    final CustomAdModel adModel = filteredAdList.get(r.nextInt(filteredAdList.size()));
                                    if (adModel != null) {
                                        FrameLayout layout = new FrameLayout(activity);

                                        // The banner is as wide as the display in pixels, and its
                                        // height is derived from that width.
                                        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                                        int deviceWidth = displayMetrics.widthPixels;


                                        // banner height follows the ordinal of the requested size
                                        switch (bannerPlacementType.ordinal()) {
                                            // Ordinal 1 gives width/3.2. A 1080 px wide screen
                                            // gets 337 px (337.5 truncated).
                                            case 1:
                                                layout.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, (int) (deviceWidth / 3.2f)));
                                                break;
                                            // Ordinal 2 gives width/1.2, so 1080 px becomes 900
                                            // px, a much taller box.
                                            case 2:
                                                layout.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, (int) (deviceWidth / 1.2f)));

                                                break;
                                            // Ordinal 0 and any other ordinal get width/6.4. A
                                            // 1080 px screen gets 168 px (168.75 truncated).
                                            default:
                                                layout.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, (int) (deviceWidth / 6.4f)));
                                                break;
                                        }

                                        // An entry without a media URL adds nothing, and the
                                        // container keeps its old content and visibility.
                                        if (adModel.getMediaURL() != null && !adModel.getMediaURL().isEmpty()) {
                                            ImageView imageView = new ImageView(activity);
                                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                            // The semi-transparent white fill shows while Glide is
                                            // still loading the image, or if the load fails.
                                            imageView.setBackgroundColor(Color.parseColor("#50FFFFFF"));

                                            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                            imgParams.gravity = Gravity.CENTER;

                                            // Glide is bound to the application context, so the
                                            // request follows the app's lifecycle rather than the
                                            // activity's.
                                            Glide.with(activity.getApplicationContext()).load(adModel.getMediaURL()).into(imageView);
                                            layout.addView(imageView, imgParams);

                                            activity.getWindow().getDecorView().getSystemUiVisibility();
                                            // Clicks go to a PlaceholderClickListener. Touches go
                                            // through PressTouchListener to a GestureDetector
                                            // whose taps are handled by CustomAdTapListener with
                                            // this ad model.
                                            imageView.setOnClickListener(new PlaceholderClickListener(1));

                                            // Tap controls detector
                                            final GestureDetector gestureDetector3 = new GestureDetector(activity, new CustomAdTapListener(activity, adModel, 0));
                                            imageView.setOnTouchListener(new PressTouchListener(gestureDetector3, 2));

                                            // The container is cleared before the new layout is
                                            // added, so repeated calls leave exactly one custom
                                            // banner in it.
                                            adContainer.setVisibility(View.VISIBLE);
                                            adContainer.removeAllViews();
                                            adContainer.addView(layout);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or building is swallowed here. The
                            // container stays as it was, and the placeholder is still hidden
                            // below.
                            AppLogger.log("", "");
                        }
                    } else {
                        AppLogger.log("CustomBannerAd", "Custom BannerAd not show. adData is empty/null");
                        // With no stored ad data nothing is shown now. AppDataUtils.initAdsAsync
                        // is started so the data can be fetched.
                        AppDataUtils.initAdsAsync(activity, null);
                    }
                } else {
                    AppLogger.log("CustomBannerAd", "Custom BannerAd not show. AdContainer is null");
                }
            } else {
                AppLogger.log("CustomBannerAd", "Custom BannerAd not show. Activity is null");
            }
        } else {
            AppLogger.log("CustomBannerAd", "Custom BannerAd not show. Show flag is false");
        }
        // Runs on every path, including gate failures and exceptions, so the placeholder never
        // stays visible after this call.
        if (adLoadingPlaceHolder != null) {
            adLoadingPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Copies an SDK native ad's material into a layout and registers each filled view with
     * nativePrepareInfo, so the SDK can track clicks and impressions. Title, description, CTA and
     * ad-from views are optional in the layout. The icon frame and media frame are used without
     * checks, so the layout must have them, and it needs the logo view whenever the ad supplies an
     * ad-choice URL.
     */
    public static void renderNativeAd(Context context, ATNativeMaterial adMaterial, View nativeView, ATNativePrepareInfo nativePrepareInfo) {
        // To get NativeAd native components
        TextView title = (TextView) nativeView.findViewById(R.id.native_ad_title);
        TextView desc = (TextView) nativeView.findViewById(R.id.native_ad_desc);
        TextView install = (TextView) nativeView.findViewById(R.id.native_ad_install_btn);
        TextView adfrom = (TextView) nativeView.findViewById(R.id.native_ad_from);
        FrameLayout icon = (FrameLayout) nativeView.findViewById(R.id.native_ad_image);
        FrameLayout mediaContainer = (FrameLayout) nativeView.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logo = (ATNativeImageView) nativeView.findViewById(R.id.native_ad_logo);

        //Add the view to a list, these views can be click
        List<View> clickViews = new ArrayList<View>();

        String titleText = adMaterial.getTitle();
        String descText = adMaterial.getDescriptionText();
        View adIconView = adMaterial.getAdIconView();
        String iconImageUrl = adMaterial.getIconImageUrl();
        String ctaText = adMaterial.getCallToActionText();
        // getAdMediaView receives the media frame as its parent argument. A null result selects
        // the video or main-image fallback below.
        View adMediaView = adMaterial.getAdMediaView(mediaContainer);
        String adChoiceIconUrl = adMaterial.getAdChoiceIconUrl();
        String adFromText = adMaterial.getAdFrom();
        adMaterial.getAdLogoView();

        if (title != null) {
            title.setText(titleText);
            nativePrepareInfo.setTitleView(title);
            clickViews.add(title);
        }

        if (desc != null) {
            desc.setText(descText);
            nativePrepareInfo.setDescView(desc);
            clickViews.add(desc);
        }

        if (install != null) {
            // An empty call-to-action hides the button. The hidden button is still registered as
            // the CTA view and as a click view.
            if (!TextUtils.isEmpty(ctaText)) {
                install.setText(ctaText);
            } else {
                install.setVisibility(View.GONE);
            }
            nativePrepareInfo.setCtaView(install);
            clickViews.add(install);
        }

        final ATNativeImageView iconImageview = new ATNativeImageView(context);
        // The SDK's own icon view takes priority. Only when there is none is an ATNativeImageView
        // loaded from the icon URL.
        if (adIconView == null) {
            icon.addView(iconImageview);
            iconImageview.setImage(iconImageUrl);
            nativePrepareInfo.setIconView(iconImageview);

            clickViews.add(iconImageview);
        } else {
            icon.addView(adIconView);
            nativePrepareInfo.setIconView(adIconView);
            clickViews.add(adIconView);
        }

        //Get AdMedia View; if the ad didn't offer one, show its video or main image instead.
        if (adMediaView != null) {
            // The SDK may return a view that already has a parent. Android's addView throws
            // IllegalStateException for such a child, so it is detached first.
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            adMediaView.setLayoutParams(params);
            mediaContainer.addView(adMediaView, params);

            clickViews.add(adMediaView);
        } else if (!TextUtils.isEmpty(adMaterial.getVideoUrl())) {
            String videoUrl = adMaterial.getVideoUrl();
            final VideoView videoView = new VideoView(context);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnPreparedListener(new VideoPreparedListener2());
            // Playback is requested before the view is attached. VideoPreparedListener2 gets the
            // prepared callback.
            videoView.start();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
            mediaContainer.addView(videoView, params);

            clickViews.add(videoView);

        } else {
            String imageUrl = adMaterial.getMainImageUrl();

            final ATNativeImageView bannerImageView = new ATNativeImageView(context);
            bannerImageView.setImage(imageUrl);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerImageView.setLayoutParams(params);

            mediaContainer.addView(bannerImageView, params);
            // Only the image fallback is registered as the main image view. The media view and
            // video branches are only added to the click list.
            nativePrepareInfo.setMainImageView(bannerImageView);

            clickViews.add(bannerImageView);
        }

        // Like the CTA, an empty ad-from text hides the view, but the view is still registered.
        if (adfrom != null) {
            if (!TextUtils.isEmpty(adFromText)) {
                adfrom.setText(adFromText);
            } else {
                adfrom.setVisibility(View.GONE);
            }
            nativePrepareInfo.setAdFromView(adfrom);
        }
//NativeAd logo view used to show ad choice
        if (!TextUtils.isEmpty(adChoiceIconUrl)) {
            logo.setImage(adChoiceIconUrl);
            nativePrepareInfo.setAdLogoView(logo);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to pixels with rounding. At density 2.75, 40 dp becomes 110 px (110.5
        // truncated) and 10 dp becomes 28 px (28.0 from 27.5 + 0.5).
        int logoSize = (int) (40 * dm.density + 0.5f);
        int logoMargin = (int) (10 * dm.density + 0.5f);
        // The ad-choice view params use logoSize as the width and logoMargin as the height, placed
        // at the bottom-end corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(logoSize, logoMargin);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        nativePrepareInfo.setChoiceViewLayoutParams(layoutParams);

        nativePrepareInfo.setClickViewList(clickViews);

        // The extended prepare info also receives a creative click list that holds only the
        // install view.
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            ArrayList<View> creativeClickViewList = new ArrayList<>();
            creativeClickViewList.add(install);
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(creativeClickViewList);
        }

    }

    /**
     * Requests an AnyThink banner sized from the screen width, or falls back to a custom banner
     * when a gate fails. The banner view is not added to adContainer here. BannerAdExListener
     * receives the container, the view and all three ids to handle the result.
     */
    public static void loadBannerAd(Activity activity, ViewGroup adContainer, View adLoadingPlaceHolder, String defaultAdId, String firstAdId, String secondAdId, AdBannerSize adSize) {
        // Premium users, offline devices and a missing activity or container all take the
        // custom-banner branch at the bottom.
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && PrefsHelper.isOnline(activity)
                && adContainer != null) {

            String placementId = "";

            // A rotation result of 1 selects the first id, 2 the second, and anything else the
            // default. A null id becomes "", and the request is still made. This index is not
            // advanced here.
            switch (AdNumberRotator.rotate(anyThinkBannerIndex)) {
                case 1:
                    placementId = firstAdId != null ? firstAdId : "";
                    break;
                case 2:
                    placementId = secondAdId != null ? secondAdId : "";
                    break;
                default:
                    placementId = defaultAdId != null ? defaultAdId : "";
                    break;
            }

            final String finalPlacementId = placementId;
            final ATBannerView bannerView = new ATBannerView(activity);
            bannerView.setPlacementId(placementId);

            bannerView.setBannerAdListener(new BannerAdExListener(finalPlacementId, activity, adContainer, bannerView, adLoadingPlaceHolder, defaultAdId, firstAdId, secondAdId, adSize));
            Map<String, Object> localSettingMap = new HashMap<>();

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int deviceWidth = displayMetrics.widthPixels;
            int bannerHeight;
            // Ordinals 0 to 2 use the same width ratios as showCustomBannerAd and pin both the
            // view params and the SDK width and height extras. Ordinal 3 only sets adaptive type 1
            // and leaves the view's size unset.
            switch (adSize.ordinal()) {
                case 1:
                    bannerHeight = (int) (deviceWidth / 3.2f);
                    localSettingMap.put("key_width", deviceWidth);
                    localSettingMap.put("key_height", bannerHeight);
                    localSettingMap.put("adaptive_type", 0);
                    bannerView.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, bannerHeight));
                    break;
                case 2:
                    bannerHeight = (int) (deviceWidth / 1.2f);
                    localSettingMap.put("key_width", deviceWidth);
                    localSettingMap.put("key_height", bannerHeight);
                    localSettingMap.put("adaptive_type", 0);
                    bannerView.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, bannerHeight));
                    break;

                case 3:
                    localSettingMap.put("adaptive_type", 1);
                    break;

                default:
                    bannerHeight = (int) (deviceWidth / 6.4f);
                    localSettingMap.put("key_width", deviceWidth);
                    localSettingMap.put("key_height", bannerHeight);
                    localSettingMap.put("adaptive_type", 0);
                    bannerView.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, bannerHeight));
                    break;
            }
            // The adaptive orientation and width extras are set for every size, including the
            // fixed ones.
            localSettingMap.put("adaptive_orientation", 0);
            localSettingMap.put("adaptive_width", deviceWidth);
            bannerView.setLocalExtra(localSettingMap);
            // The listener and local extras are attached before loadAd, so the request carries
            // them.
            bannerView.loadAd();
        } else {
            AppLogger.log("CustomBannerAd", "BannerAd not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showAd flag is false");
            showCustomBannerAd(activity, adContainer, adLoadingPlaceHolder, adSize);
        }
    }

    /**
     * Requests a Google Mobile Ads banner with the rotated ad unit id, or falls back to a custom
     * banner when a gate fails. BannerAdListener receives the container, the placeholder, the ids,
     * the size and the AdView to handle the result.
     */
    public static void loadAdMobBanner(Activity activity, final ViewGroup adContainer,
                                       final View adLoadingPlaceHolder, String defaultAdId, String firstAdId, String secondAdId, AdBannerSize adSize) {
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && PrefsHelper.isOnline(activity)
                && adContainer != null) {

            String placementId = "";

            switch (AdNumberRotator.rotate(adMobBannerIndex)) {
                case 1:
                    placementId = firstAdId != null ? firstAdId : "";
                    break;
                case 2:
                    placementId = secondAdId != null ? secondAdId : "";
                    break;
                default:
                    placementId = defaultAdId != null ? defaultAdId : "";
                    break;
            }

            // ad size and request for the selected banner type
            AdSize bannerAdSize;
            AdRequest adRequest;
            // Ordinal 1 uses the fixed 320x100 LARGE_BANNER and ordinal 2 the 300x250
            // MEDIUM_RECTANGLE. Ordinal 3 uses an inline adaptive size. Ordinal 4 and all other
            // ordinals use an anchored adaptive size. Adaptive sizes take the screen width in dp,
            // not in pixels.
            switch (adSize.ordinal()) {
                case 1:
                    bannerAdSize = AdSize.LARGE_BANNER;
                    adRequest = new AdRequest.Builder().build();
                    break;
                case 2:
                    bannerAdSize = AdSize.MEDIUM_RECTANGLE;
                    adRequest = new AdRequest.Builder().build();
                    break;
                case 3: {
                    int adWidth = AppDataUtils.getScreenWidthDp(activity);
                    bannerAdSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, adWidth);
                    adRequest = new AdRequest.Builder().build();
                    break;
                }
                case 4: {
                    int adWidth = AppDataUtils.getScreenWidthDp(activity);
                    bannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                    Bundle extras = new Bundle();
                    // Only ordinal 4 adds the "collapsible"="bottom" network extra to the request.
                    // Every other size sends a plain request.
                    extras.putString("collapsible", "bottom");
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    break;
                }
                default: {
                    int adWidth = AppDataUtils.getScreenWidthDp(activity);
                    bannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                    adRequest = new AdRequest.Builder().build();
                    break;
                }
            }

            // The AdView isn't added to adContainer in this method. It is handed to
            // BannerAdListener, along with the container.
            AdView adView = new AdView(activity);
            adView.setAdSize(bannerAdSize);
            adView.setAdUnitId(placementId);
            adView.loadAd(adRequest);
            adView.setAdListener(new BannerAdListener
                    (placementId, activity, adContainer, adLoadingPlaceHolder, defaultAdId, firstAdId, secondAdId, adSize, adView));

        } else {
            AppLogger.log("CustomBannerAd", "BannerAd not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showAd flag is false");
            showCustomBannerAd(activity, adContainer, adLoadingPlaceHolder, adSize);
        }
    }

    /**
     * Requests a network native ad into adContainer through NativeAdLoadListener. If the gates
     * fail, or creating the loader or the request throws, it shows a custom native ad with the
     * same layout, express flag and listener.
     */
    public static void loadNativeAd(Activity activity, final ViewGroup adContainer, final View adLoadingPlaceHolder,
                                    String defaultAdId, String firstAdId, String secondAdId, final int layoutId, final boolean isExpressAd, final AdLoadListener adLoadListener) {
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && PrefsHelper.isOnline(activity)
                && adContainer != null) {

            String placementId = "";

            switch (AdNumberRotator.rotate(nativeAdIndex)) {
                case 1:
                    placementId = firstAdId != null ? firstAdId : "";
                    break;
                case 2:
                    placementId = secondAdId != null ? secondAdId : "";
                    break;
                default:
                    placementId = defaultAdId != null ? defaultAdId : "";
                    break;
            }
            final String finalPlacementId = placementId;
            try {
                // The static loader is replaced on every call. The listener gets the layout id and
                // express flag so it can render or fall back.
                nativeAdLoader = new ATNative(activity, finalPlacementId, new NativeAdLoadListener
                        (finalPlacementId, activity, adLoadListener, adContainer, adLoadingPlaceHolder, layoutId, isExpressAd, defaultAdId, firstAdId, secondAdId));
                nativeAdLoader.makeAdRequest();
            } catch (Exception e) {
                AppLogger.log("CustomNativeAd", "NativeAd In catch block");
                showCustomNativeAd(activity, layoutId, adContainer, isExpressAd, adLoadingPlaceHolder, adLoadListener);
            }
        } else {
            AppLogger.log("CustomNativeAd", "NativeAd not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showKey is null/empty/notGoogle");
            showCustomNativeAd(activity, layoutId, adContainer, isExpressAd, adLoadingPlaceHolder, adLoadListener);
        }
    }

    /**
     * Loads a native ad for slot adIndex of a list-backed view. The list entry decides the path: a
     * null entry just hides the placeholder, an ATNativeAdView entry does nothing, and any other
     * entry starts a new request. Fallbacks use the fixed top_on_100dp_border layout with no
     * listener.
     */
    public static void loadRecyclerNativeAd(Activity activity, final ViewGroup adContainer,
                                            final View adLoadingPlaceHolder, String defaultAdId, String firstAdId, String secondAdId,
                                            List temp, int adIndex) {
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && PrefsHelper.isOnline(activity)
                && adContainer != null) {

            // A null list, an empty list or an index past the end returns at once. In that case
            // the placeholder and container are left untouched and no fallback runs.
            if (temp == null || temp.isEmpty() || temp.size() <= adIndex) {
                return;
            }
            if (temp.get(adIndex) == null) {

                if (adLoadingPlaceHolder != null) {
                    adLoadingPlaceHolder.setVisibility(View.GONE);
                }
            } else if (temp.get(adIndex) instanceof ATNativeAdView) {
                AppLogger.log("", "");
            } else {
                // The placeholder is shown and old views are cleared before the request, so the
                // slot shows only the loading state while it waits.
                if (adLoadingPlaceHolder != null) {
                    adLoadingPlaceHolder.setVisibility(View.VISIBLE);
                }
                adContainer.removeAllViews();

                String placementId = "";

                switch (AdNumberRotator.rotate(recyclerNativeAdIndex)) {
                    case 1:
                        placementId = firstAdId != null ? firstAdId : "";
                        break;
                    case 2:
                        placementId = secondAdId != null ? secondAdId : "";
                        break;
                    default:
                        placementId = defaultAdId != null ? defaultAdId : "";
                        break;
                }
                final String finalPlacementId = placementId;
                try {
                    // ListNativeAdListener receives the list and index, so it can record the
                    // result in that slot.
                    ListNativeAdListener preloadListener = new ListNativeAdListener(temp, adIndex, finalPlacementId, activity, adContainer, adLoadingPlaceHolder, defaultAdId, firstAdId, secondAdId);
                    nativeAdLoader = new ATNative(activity, finalPlacementId, preloadListener);
                    nativeAdLoader.makeAdRequest();
                } catch (Exception e) {
                    AppLogger.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) In catch block");
                    showCustomNativeAd(activity, R.layout.top_on_100dp_border, adContainer, false, adLoadingPlaceHolder, null);
                }
            }
        } else {
            AppLogger.log("CustomNativeAd(Recyclerview)", "NativeAd(RecyclerView) not requested. Either Premium User or no internet connection or activity is null  or adContainer is null or showAd flag is false");
            showCustomNativeAd(activity, R.layout.top_on_100dp_border, adContainer, false, adLoadingPlaceHolder, null);
        }
    }

    /**
     * Starts an interstitial request unless one is already under way. It stores the interval and
     * selects a placement by rotation. When the selected id is null or empty, it moves the index
     * on and may retry right away.
     */
    public static void loadInterstitialAd(Activity activity, String defaultAdId, String firstAdId, String secondAdId, int interstitialIntervalInMillis) {
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && PrefsHelper.isOnline(activity)) {
            // The argument is multiplied by 1000, so it is treated as seconds. Zero or a negative
            // value instead sets interstitialNoInterval and leaves the previous interval in place.
            if (interstitialIntervalInMillis > 0) {
                interstitialIntervalMillis = interstitialIntervalInMillis * 1000L;
            } else {
                interstitialNoInterval = true;
            }
            // This early return lets only one interstitial request run at a time. The flag is
            // cleared before any work starts.
            if (!interstitialAvailable) return;
            interstitialAvailable = false;
            String placementId = "";
            // Unlike the banner and native loaders, a null id is kept as null here and handled by
            // the empty check below.
            switch (AdNumberRotator.rotate(interstitialAdIndex)) {
                case 1:
                    placementId = firstAdId;
                    break;
                case 2:
                    placementId = secondAdId;
                    break;
                default:
                    placementId = defaultAdId;
                    break;
            }
            final String finalPlacementId = placementId;
            // Empty-id recovery: the gate is reopened and the rotation result picks the next
            // index. Result 0 sets the index to 2 and retries, 1 sets it to 3 and retries, and 2
            // sets it to 1 and stops. Any other result stops without changing the index.
            if (finalPlacementId == null || finalPlacementId.isEmpty()) {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is failed to load. Placement id is null or Empty. Ad number - " + com.anythink.basead.ui.thirdparty.d_2.y(interstitialAdIndex));
                interstitialAvailable = true;
                switch (AdNumberRotator.rotate(interstitialAdIndex)) {
                    case 0:
                        interstitialAdIndex = 2;
                        loadInterstitialAd(activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis);
                        break;
                    case 1:
                        interstitialAdIndex = 3;
                        loadInterstitialAd(activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis);
                        break;
                    case 2:
                        interstitialAdIndex = 1;
                        break;
                }
                return;
            }
            interstitialAd = new ATInterstitial(activity, finalPlacementId);
            // The final argument 0 marks a request made without the fail-callback variant.
            // loadInterstitialAdWithFailCallback passes 1.
            RetryInterstitialListener listener = new RetryInterstitialListener(finalPlacementId, activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis, 0);
            interstitialAd.setAdListener(listener);
            interstitialAd.load();
        } else {

            AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Either Premium User or no internet connection or activity is null");
        }
    }

    /**
     * With isAdFailedCallback set, it repeats loadInterstitialAd but builds the listener with flag
     * 1. Otherwise it delegates straight to loadInterstitialAd.
     */
    public static void loadInterstitialAdWithFailCallback(Activity activity, String defaultAdId, String firstAdId, String secondAdId, int interstitialIntervalInMillis, boolean isAdFailedCallback) {
        if (isAdFailedCallback) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd With Fail Callback");
            if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                    && PrefsHelper.isOnline(activity)) {
                if (interstitialIntervalInMillis > 0) {
                    interstitialIntervalMillis = interstitialIntervalInMillis * 1000L;
                } else {
                    interstitialNoInterval = true;
                }
                if (!interstitialAvailable) return;
                interstitialAvailable = false;
                String placementId = "";
                switch (AdNumberRotator.rotate(interstitialAdIndex)) {
                    case 1:
                        placementId = firstAdId;
                        break;
                    case 2:
                        placementId = secondAdId;
                        break;
                    default:
                        placementId = defaultAdId;
                        break;
                }
                final String finalPlacementId = placementId;
                // Empty-id retries from this path call loadInterstitialAd, so the retried request
                // is built with listener flag 0.
                if (finalPlacementId == null || finalPlacementId.isEmpty()) {
                    AppLogger.log("CustomInterstitialAd", "InterstitialAd is failed to load. Placement id is null or Empty. Ad number - " + com.anythink.basead.ui.thirdparty.d_2.y(interstitialAdIndex));
                    interstitialAvailable = true;
                    switch (AdNumberRotator.rotate(interstitialAdIndex)) {
                        case 0:
                            interstitialAdIndex = 2;
                            loadInterstitialAd(activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis);
                            break;
                        case 1:
                            interstitialAdIndex = 3;
                            loadInterstitialAd(activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis);
                            break;
                        case 2:
                            interstitialAdIndex = 1;
                            break;
                    }
                    return;
                }
                interstitialAd = new ATInterstitial(activity, finalPlacementId);
                RetryInterstitialListener listener = new RetryInterstitialListener(finalPlacementId, activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis, 1);
                interstitialAd.setAdListener(listener);
                interstitialAd.load();
            } else {

                AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Either Premium User or no internet connection or activity is null");
            }
        } else {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd Without Fail Callback");
            loadInterstitialAd(activity, defaultAdId, firstAdId, secondAdId, interstitialIntervalInMillis);

        }
    }

    /**
     * Shows a random custom native ad (ad type 1) inflated from layoutId. The ad's media is played
     * as video for ".mp4" URLs and shown as an image otherwise. Express requests skip the custom
     * ad entirely, but still notify the listener and hide the placeholder.
     */
    public static void showCustomNativeAd(Activity activity, int layoutId, ViewGroup adContainer, boolean isExpressAd, View adLoadingPlaceHolder, AdLoadListener adLoadListener) {
        // The listener hears adFailedToLoad on every call, before any custom ad is built. That
        // includes calls where a custom ad is then shown successfully.
        if (adLoadListener != null) {
            adLoadListener.adFailedToLoad();
        }
        if (!isExpressAd) {
            // The native show flag is a separate pref from the banner's "show_banner_ad".
            if (PrefsHelper.getBoolean("show_native_ad")) {
                if (activity != null) {
                    if (adContainer != null) {
                        String adData = PrefsHelper.getString("custom_ad_data_of_interstitial_native_and_banner");
                        if (adData != null && !adData.isEmpty()) {
                            try {
                                CustomAdModel adModels[] = new Gson().fromJson(adData, CustomAdModel[].class);
                                List<CustomAdModel> filteredAdList = new ArrayList<>();
                                if (adModels != null) {
                                    for (CustomAdModel adModel : adModels) {
                                        if (adModel.getAdType() == 1) {
                                            filteredAdList.add(adModel);
                                        }
                                    }
                                    if (!filteredAdList.isEmpty()) {
                                        AppLogger.log("CustomNativeAd", "CustomNativeAd show");
                                        logAdEvent(activity, "store_ad_impression", "Native");
                                        Random r = new Random();
                                        CustomAdModel adModel = filteredAdList.get(r.nextInt(filteredAdList.size()));
                                        if (adModel != null) {
                                            final CustomAdModel finalCustomAdModel = adModel;
                                            // Inflating with a null root drops the root element's
                                            // layout params from the XML. The container applies
                                            // its defaults when the view is added.
                                            View nativeView = LayoutInflater.from(activity).inflate(layoutId, null);
                                            // The layout must contain these views. Text fields
                                            // whose model value is empty keep whatever text the
                                            // layout defines.
                                            TextView adTitle = nativeView.findViewById(R.id.native_ad_title);
                                            TextView adDescription = nativeView.findViewById(R.id.native_ad_desc);
                                            TextView ctaButton = nativeView.findViewById(R.id.native_ad_install_btn);
                                            FrameLayout iconUrl = nativeView.findViewById(R.id.native_ad_image);
                                            FrameLayout mediaUrl = nativeView.findViewById(R.id.native_ad_content_image_area);

                                            if (adModel.getAdTitle() != null && !adModel.getAdTitle().isEmpty()) {

                                                adTitle.setText(adModel.getAdTitle());
                                            }

                                            if (adModel.getAdDescription() != null && !adModel.getAdDescription().isEmpty()) {
                                                adDescription.setText(adModel.getAdDescription());
                                            }

                                            if (adModel.getButtonText() != null && !adModel.getButtonText().isEmpty()) {
                                                ctaButton.setText(adModel.getButtonText());
                                            }

                                            String mediaURL = adModel.getMediaURL();


                                            if (mediaURL != null && !mediaURL.isEmpty()) {
                                                // The extension is the text after the last dot, so
                                                // "clip.mp4" gives "mp4". A URL with no dot yields
                                                // the whole string, and the match is case-sensitive,
                                                // so "MP4" or a trailing query string goes to the
                                                // image branch.
                                                String mediaExtension = mediaURL.substring(mediaURL.lastIndexOf('.') + 1);
                                                FrameLayout.LayoutParams params;
                                                if (mediaExtension.equals("mp4")) {
                                                    VideoView videoView = new VideoView(activity);
                                                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                                    params.gravity = Gravity.CENTER;
                                                    Uri videoURI = Uri.parse(mediaURL);
                                                    videoView.setVideoURI(videoURI);
                                                    // Playback is requested at once. The spinner stays
                                                    // visible until VideoPreparedListener, which
                                                    // receives it, reacts to the prepared callback.
                                                    videoView.start();

                                                    ProgressBar videoProgress = new ProgressBar(activity);
                                                    videoProgress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                                                    FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(70, 70);
                                                    progressParams.gravity = Gravity.CENTER;
                                                    videoProgress.setVisibility(View.VISIBLE);

                                                    ImageView playButton = new ImageView(activity);
                                                    FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(150, 150);
                                                    playParams.gravity = Gravity.CENTER;
                                                    playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_play_button));
                                                    // At first only the video and spinner are visible.
                                                    // The play button, thumbnail and controls bar start
                                                    // hidden, and the listeners below change their
                                                    // visibility.
                                                    playButton.setVisibility(View.GONE);

                                                    ImageView mediaThumbnail = new ImageView(activity);
                                                    mediaThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    mediaThumbnail.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                                                    Glide.with(activity.getApplicationContext()).load(mediaURL).into(mediaThumbnail);
                                                    mediaThumbnail.setVisibility(View.GONE);

                                                    LinearLayout controlsLayout = new LinearLayout(activity);
                                                    controlsLayout.setGravity(Gravity.CENTER);
                                                    controlsLayout.setBackgroundColor(Color.parseColor("#50000000"));
                                                    FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(150, 70);
                                                    controlParams.gravity = Gravity.BOTTOM | Gravity.START;
                                                    controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                    controlsLayout.setVisibility(View.GONE);

                                                    ImageView pauseButton = new ImageView(activity);
                                                    pauseButton.setPadding(10, 10, 10, 10);
                                                    pauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_pause));
                                                    final LinearLayout.LayoutParams pauseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                    pauseParams.weight = 1.0f;

                                                    ImageView muteButton = new ImageView(activity);
                                                    muteButton.setPadding(10, 10, 10, 10);
                                                    muteButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_un_mute));
                                                    final LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                    muteParams.weight = 1.0f;

                                                    // The prepared, play, completion, pause and mute
                                                    // listeners all receive the overlay views they act
                                                    // on, so they can switch between the playing, paused
                                                    // and finished states.
                                                    VideoPreparedListener preparedListener = new VideoPreparedListener(videoProgress, controlsLayout, pauseButton, activity, muteButton);
                                                    videoView.setOnPreparedListener(preparedListener);
                                                    ActionClickListener playListener = new ActionClickListener(playButton, mediaThumbnail, videoView, videoProgress, 1);
                                                    playButton.setOnClickListener(playListener);

                                                    VideoCompletionListener completionListener = new VideoCompletionListener(mediaThumbnail, playButton, videoView, controlsLayout);
                                                    videoView.setOnCompletionListener(completionListener);

                                                    videoView.setOnClickListener(new PlaceholderClickListener(1));

                                                    pauseButton.setOnClickListener(new MultiClickListener(videoView, pauseButton, activity, 1));
                                                    muteButton.setOnClickListener(new app.dispatch.ActionClickListener(3, muteButton, activity));

                                                    controlsLayout.addView(pauseButton, pauseParams);
                                                    controlsLayout.addView(muteButton, muteParams);

                                                    // The add order sets the drawing order: the video at
                                                    // the bottom, then the thumbnail, play button and
                                                    // spinner, with the controls bar on top.
                                                    mediaUrl.addView(videoView, params);
                                                    mediaUrl.addView(mediaThumbnail);
                                                    mediaUrl.addView(playButton, playParams);
                                                    mediaUrl.addView(videoProgress, progressParams);
                                                    mediaUrl.addView(controlsLayout, controlParams);
                                                    nativeView.setOnClickListener(new PlaceholderClickListener(1));

                                                    // Tap controls detector
                                                    final GestureDetector gestureDetector = new GestureDetector(activity, new VideoTapListener(videoView, pauseButton, activity, mediaThumbnail, playButton, controlsLayout, finalCustomAdModel));
                                                    // The gesture detector is attached to the whole
                                                    // native view, so taps anywhere on the ad reach
                                                    // VideoTapListener, along with the video and overlay
                                                    // views.
                                                    nativeView.setOnTouchListener(new PressTouchListener(gestureDetector, 0));
                                                } else {
                                                    // Non-video media is scaled with FIT_CENTER, while
                                                    // the custom banner uses CENTER_CROP.
                                                    ImageView imageView = new ImageView(activity);
                                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                    imageView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                                                    Glide.with(activity.getApplicationContext()).load(mediaURL).into(imageView);
                                                    mediaUrl.addView(imageView);

                                                    nativeView.setOnClickListener(new PlaceholderClickListener(1));
                                                    // Tap controls detector
                                                    final GestureDetector gestureDetector = new GestureDetector(activity, new CustomAdTapListener(activity, finalCustomAdModel, 1));
                                                    // Image ads reuse CustomAdTapListener with mode 1,
                                                    // while the custom banner passes 0.
                                                    nativeView.setOnTouchListener(new PressTouchListener(gestureDetector, 1));
                                                }

                                            }

                                            // The icon is optional. Without an icon URL the
                                            // layout's icon frame stays empty.
                                            if (adModel.getIconURL() != null && !adModel.getIconURL().isEmpty()) {
                                                ImageView imageView = new ImageView(activity);
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                                imageView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                                                Glide.with(activity.getApplicationContext()).load(adModel.getIconURL()).into(imageView);
                                                iconUrl.addView(imageView);

                                            }

                                            // As with the banner, the container is cleared before
                                            // the new view is added, so one custom native ad
                                            // replaces any earlier content.
                                            adContainer.setVisibility(View.VISIBLE);
                                            adContainer.removeAllViews();
                                            adContainer.addView(nativeView);

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions from parsing or view building are swallowed here. The
                                // container is left as it was.
                                AppLogger.log("", "");
                            }
                        } else {
                            AppLogger.log("CustomNativeAd", "Custom NativeAd not show. adData is empty/null");
                            // Missing ad data triggers an async fetch through AppDataUtils.
                            // Nothing is shown on this call.
                            AppDataUtils.initAdsAsync(activity, null);
                        }

                    } else {
                        AppLogger.log("CustomNativeAd", "Custom NativeAd not show. adContainer is null");
                    }
                } else {
                    AppLogger.log("CustomNativeAd", "Custom NativeAd not show.Activity is null");
                }
            } else {
                AppLogger.log("CustomNativeAd", "Custom NativeAd not show. Show flag is false");
            }
        }
        // The placeholder is hidden on every path, including express requests and failed gates.
        if (adLoadingPlaceHolder != null) {
            adLoadingPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a splash ad request with the same one-at-a-time gate and empty-id rotation as the
     * interstitial loader. The created ATSplashAd is stored in the static splashAd field.
     */
    public static void loadSplashAd(final Activity activity, String defaultAdId, String firstAdId, String secondAdId) {
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && PrefsHelper.isOnline(activity)) {
            // While an earlier splash request is open, later calls return here without doing
            // anything.
            if (!splashAvailable) return;
            splashAvailable = false;
            String placementId = "";

            switch (AdNumberRotator.rotate(splashAdIndex)) {
                case 1:
                    placementId = firstAdId;
                    break;
                case 2:
                    placementId = secondAdId;
                    break;
                default:
                    placementId = defaultAdId;
                    break;
            }

            final String finalPlacementId = placementId;

            // The same recovery as the interstitial: rotation result 0 sets the index to 2 and
            // retries, 1 sets it to 3 and retries, 2 sets it to 1 and stops. The gate is reopened
            // first so the retry can pass it.
            if (finalPlacementId == null || finalPlacementId.isEmpty()) {

                splashAvailable = true;
                switch (AdNumberRotator.rotate(splashAdIndex)) {
                    case 0:
                        splashAdIndex = 2;
                        loadSplashAd(activity, defaultAdId, firstAdId, secondAdId);
                        break;
                    case 1:
                        splashAdIndex = 3;
                        loadSplashAd(activity, defaultAdId, firstAdId, secondAdId);
                        break;
                    case 2:
                        splashAdIndex = 1;
                        break;
                }
                return;
            }
            // The listener receives all three ids along with the chosen one.
            SplashAdListener adListener = new SplashAdListener(finalPlacementId, activity, defaultAdId, firstAdId, secondAdId);
            splashAd = new ATSplashAd(activity, finalPlacementId, adListener, 5000);
            splashAd.loadAd();
        } else {
            AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not requested. Either Premium User or no internet connection or activity is null");
        }
    }

    /**
     * Marks the interstitial as not ready and starts an AdCountDownTimer. The timer reads
     * interstitialIntervalMillis at this moment, so later changes to the interval don't affect a
     * countdown already running.
     */
    public static void startInterstitialTimer() {
        interstitialReady = false;
        AppLogger.log("CustomInterstitialAd", "InterstitialAd timer start");
        AdCountDownTimer timer = new AdCountDownTimer(0, interstitialIntervalMillis, 1000L);
        timer.start();
    }

    /**
     * Asks the shared launcher to closeAndLaunch. Nothing happens while adTimer is null.
     */
    public static void startAdTimer() {
        if (adTimer != null) {
            adTimer.closeAndLaunch();
        }
    }

    /**
     * When tracking is enabled and the network firm id isn't 2, it sends an "ad_impression" event
     * with platform, format, unit, revenue and currency. A "network_ad_impression" event is logged
     * on every call, with an empty format when entity is null.
     */
    public static void trackAdImpression(Activity activity, ATAdInfo entity) {
        if (impressionTrackingEnabled && entity != null && entity.getNetworkFirmId() != 2) {
            Bundle params = new Bundle();
            int firmId = entity.getNetworkFirmId();
            // Firm ids without a mapped name, and any id above 66, leave the platform as an empty
            // string. The event is still sent.
            String adPlatform = "";
            if (firmId == 1) {
                adPlatform = "Facebook(Meta)";
            } else if (firmId == 2) {
                adPlatform = "Admob";
            } else if (firmId == 3) {
                adPlatform = "Inmobi";
            } else if (firmId == 4) {
                adPlatform = "Flurry";
            } else if (firmId == 5) {
                adPlatform = "Applovin";
            } else if (firmId == 6) {
                adPlatform = "Mintegral";
            } else if (firmId == 7) {
                adPlatform = "Mopub";
            } else if (firmId == 8) {
                adPlatform = "Tencent Ads（GDT";
            } else if (firmId == 9) {
                adPlatform = "Chartboost";
            } else if (firmId == 10) {
                adPlatform = "Tapjoy";
            } else if (firmId == 11) {
                adPlatform = "Ironsource";
            } else if (firmId == 12) {
                adPlatform = "UnityAds";
            } else if (firmId == 13) {
                adPlatform = "Vungle";
            } else if (firmId == 14) {
                adPlatform = "Adcolony";
            } else if (firmId == 15) {
                adPlatform = "Pangle（CSJ";
            } else if (firmId == 16) {
                adPlatform = "聚量传媒";
            } else if (firmId == 17) {
                adPlatform = "Oneway";
            } else if (firmId == 18) {
                adPlatform = "";
            } else if (firmId == 19) {
                adPlatform = "金山云";
            } else if (firmId == 20) {
                adPlatform = "";
            } else if (firmId == 21) {
                adPlatform = "Appnext";
            } else if (firmId == 22) {
                adPlatform = "Baidu";
            } else if (firmId == 23) {
                adPlatform = "Nend";
            } else if (firmId == 24) {
                adPlatform = "Maio";
            } else if (firmId == 25) {
                adPlatform = "Start.io";
            } else if (firmId == 26) {
                adPlatform = "SuperAwesome";
            } else if (firmId == 27) {
                adPlatform = "";
            } else if (firmId == 28) {
                adPlatform = "Kuaishou Ads";
            } else if (firmId == 29) {
                adPlatform = "Sigmob";
            } else if (firmId == 30) {
                adPlatform = "";
            } else if (firmId == 31) {
                adPlatform = "";
            } else if (firmId == 32) {
                adPlatform = "myTarget";
            } else if (firmId == 33) {
                adPlatform = "Google Ad Manager";
            } else if (firmId == 34) {
                adPlatform = "Yandex";
            } else if (firmId == 35) {
                adPlatform = "交叉推广(MyOffer)";
            } else if (firmId == 36) {
                adPlatform = "Ogury";
            } else if (firmId == 37) {
                adPlatform = "Fyber";
            } else if (firmId == 38) {
                adPlatform = "";
            } else if (firmId == 39) {
                adPlatform = "Huawei";
            } else if (firmId == 40) {
                adPlatform = "Helium";
            } else if (firmId == 41) {
                adPlatform = "";
            } else if (firmId == 42) {
                adPlatform = "";
            } else if (firmId == 43) {
                adPlatform = "";
            } else if (firmId == 44) {
                adPlatform = "";
            } else if (firmId == 45) {
                adPlatform = "Kidoz";
            } else if (firmId == 46) {
                adPlatform = "";
            } else if (firmId == 47) {
                adPlatform = "";
            } else if (firmId == 48) {
                adPlatform = "";
            } else if (firmId == 49) {
                adPlatform = "米盟";
            } else if (firmId == 50) {
                adPlatform = "Pangle";
            } else if (firmId == 51) {
                adPlatform = "游可赢(Klevin)";
            } else if (firmId == 52) {
                adPlatform = "";
            } else if (firmId == 53) {
                adPlatform = "";
            } else if (firmId == 54) {
                adPlatform = "";
            } else if (firmId == 55) {
                adPlatform = "";
            } else if (firmId == 56) {
                adPlatform = "";
            } else if (firmId == 57) {
                adPlatform = "";
            } else if (firmId == 58) {
                adPlatform = "PubNative";
            } else if (firmId == 59) {
                adPlatform = "Bigo";
            } else if (firmId == 60) {
                adPlatform = "";
            } else if (firmId == 61) {
                adPlatform = "";
            } else if (firmId == 62) {
                adPlatform = "";
            } else if (firmId == 63) {
                adPlatform = "";
            } else if (firmId == 64) {
                adPlatform = "";
            } else if (firmId == 65) {
                adPlatform = "";
            } else if (firmId == 66) {
                adPlatform = "TopOn Adx";
            }

            params.putString("ad_platform", adPlatform);
            params.putString("ad_format", entity.getFormat());
            params.putString("ad_unit_name", entity.getNetworkPlacementId());

            // Revenue is sent as a double under "value", with the currency code the ad info
            // reports.
            params.putDouble("value", entity.getPublisherRevenue());
            params.putString("currency", entity.getCurrency());

            AdUtils.logFirebaseEvent(activity, "ad_impression", params);

        }
        // This event is logged even when tracking is off or the firm id is 2.
        if (entity != null) {
            logAdEvent(activity, "network_ad_impression", entity.getFormat());
        } else {
            logAdEvent(activity, "network_ad_impression", "");
        }
    }

    /**
     * Logs an analytics event with a format label and the stored "ad_retention" pref value. Both
     * the custom ads and the network impression path use it.
     */
    public static void logAdEvent(Activity activity, String event, String clickOrImpression) {
        Bundle params = new Bundle();
        params.putString("ad_format", clickOrImpression);
        params.putString("ad_retention", PrefsHelper.getString("ad_retention"));
        AdUtils.logFirebaseEvent(activity, event, params);
    }

}
