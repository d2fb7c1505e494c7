/*
 * Runs the first-launch welcome screen. onCreate builds the view binding by hand and fails fast
 * when any required view is absent. It then wires a fragment pager to a dots indicator, sends the
 * skip and next buttons to IntroClickListener with different codes, and loads a native ad into the
 * bottom container. When started with IS_FROM_SPLASH true and the app-open setting equals
 * "Google", it also requests the splash app-open ad. completeIntro records that the intro was seen
 * and replaces this screen with MainActivity. Every step after the binding reads the binding
 * field, so that field must be assigned first.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.fragments.ViewPagerListener;
import com.renranex.video.player.utils.Helper;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.jaltanix.customadstimer.AppDataUtils;

import holders.ShimmerBinding;

import activities.AdLayoutListener;
import activities.IntroClickListener;

import app.video.adapters.WelcomePagerAdapter;

import app.gallery.binding.IntroBinding;



public final class IntroActivity extends AppCompatActivity {
    /**
     * Set once in onCreate before any other setup reads it; the setter can replace it afterwards.
     */
    public IntroBinding binding;
    /**
     * Boxed, so it stays null unless the launching intent carries extras or setFromSplash is
     * called; otherwise it holds IS_FROM_SPLASH, with false as the default.
     */
    public Boolean fromSplash;
    /**
     * Assigned only through setTAG, and used as the log tag when the app-open ad is requested.
     */
    public String TAG;
    public final long splashDelayMillis = 500L;
    public long sessionStart;
    public static final int INITIAL_INDEX = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then finishAffinity also finishes the activities below it
        // in the task that share its affinity, so back leaves the app flow instead of returning to
        // an earlier screen.
        super.onBackPressed();
        finishAffinity();
    }

    /**
     * Writes introScreen=true to the default shared preferences with apply, which saves in the
     * background. It then opens MainActivity with IS_FROM_SPLASH false and finishes, so this
     * screen is not left in the back stack.
     */
    public final void completeIntro() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("introScreen", true);
        editor.apply();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("IS_FROM_SPLASH", false);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize binding; every required view must be present in the layout
        View view = getLayoutInflater().inflate(R.layout.activity_intro, null, false);
        IntroBinding inflated = null;
        // missingId is moved forward before each lookup, so when a lookup returns null the chain
        // stops with missingId naming that view. For example, if nextButton is absent, inflated
        // stays null and the exception below reports the nextButton resource name.
        int missingId = R.id.adsContainer;
        if (view.findViewById(R.id.adsContainer) != null) {
            missingId = R.id.dotsIndicator;
            DotsIndicator dotsIndicator = (DotsIndicator) view.findViewById(R.id.dotsIndicator);
            if (dotsIndicator != null) {
                missingId = R.id.native_container;
                LinearLayout nativeContainer = (LinearLayout) view.findViewById(R.id.native_container);
                if (nativeContainer != null) {
                    missingId = R.id.nextButton;
                    AppCompatImageView nextButton = (AppCompatImageView) view.findViewById(R.id.nextButton);
                    if (nextButton != null) {
                        missingId = R.id.shimmer_ad;
                        View shimmerView = view.findViewById(R.id.shimmer_ad);
                        if (shimmerView != null) {
                            // The shimmer container is looked up inside the shimmer_ad view rather
                            // than the root. It gets its own exception because missingId still
                            // names shimmer_ad at this point.
                            ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) shimmerView.findViewById(R.id.shimmer_container_165);
                            if (shimmerContainer == null) {
                                throw new NullPointerException("Missing required view with ID: "
                                        .concat(shimmerView.getResources().getResourceName(R.id.shimmer_container_165)));
                            }
                            RelativeLayout shimmerRoot = (RelativeLayout) shimmerView;
                            ShimmerBinding shimmerAd = new ShimmerBinding(shimmerContainer, 27);
                            missingId = R.id.skipButton;
                            TextView skipButton = (TextView) view.findViewById(R.id.skipButton);
                            if (skipButton != null) {
                                missingId = R.id.welcomePager;
                                ViewPager welcomePager = (ViewPager) view.findViewById(R.id.welcomePager);
                                if (welcomePager != null) {
                                    // Built only when all six lookups succeed; the root is cast to
                                    // ConstraintLayout, so the layout's root must be one.
                                    inflated = new IntroBinding((ConstraintLayout) view, dotsIndicator, nativeContainer,
                                            nextButton, shimmerAd, skipButton, welcomePager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup leaves inflated null, and getResourceName turns the tracked id into a
        // readable name for the message.
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        // The same inflated root becomes the content, so the binding's views are the ones on
        // screen.
        setContentView((ConstraintLayout) view);

        // Android 15+: attach a global layout listener to the root view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            IntroBinding currentBinding = binding;
            if (currentBinding != null) {
                View rootView = currentBinding.root;
                if (rootView != null) {
                    ViewTreeObserver observer = rootView.getViewTreeObserver();
                    observer.addOnGlobalLayoutListener(
                            new AdLayoutListener(this, rootView, 0)
                    );
                }
            }
        }

        // Get data from intent
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Intrinsics.checkNotNull(extras);
            // Defaults to false when extras exist but the key is missing.
            fromSplash = extras.getBoolean("IS_FROM_SPLASH", false);
        }

        // Show app open ad if from splash
        if (SetAdData.SHOW_APP_OPEN_SPLASH.equals("Google")) {
            Boolean shouldShowAd = fromSplash;
            Intrinsics.checkNotNull(shouldShowAd);
            if (shouldShowAd) {
                Log.e(TAG, "wayToNextActivity: intro show ");
                AppDataUtils.showSplashAppOpenAd(this, SetAdData.SHOW_APP_OPEN_SPLASH);
            }
        }

        // Load native ad
        AdsManager.INSTANCE.loadAndShowNativeAd(
                this,
                binding.nativeContainer,
                (ShimmerFrameLayout) binding.shimmerAd.shimmerContainer,
                SetAdData.SHOW_NATIVE_WELCOME_ACTIVITY_BOTTOM,
                R.layout.top_on_165dp,
                null
        );

        // Setup ViewPager with adapter
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        // The pager gets its adapter here, before the indicator below is attached to it.
        WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(fragmentManager, 1);
        binding.welcomePager.setAdapter(pagerAdapter);

        // Setup DotsIndicator with ViewPager
        DotsIndicator indicator = binding.dotsIndicator;
        ViewPager viewPager = binding.welcomePager;
        Intrinsics.checkNotNullExpressionValue(viewPager, "welcomePager");
        // setViewPager reads the pager and its adapter, so it has to come after setAdapter.
        indicator.setViewPager(viewPager);

        // Add page change listener
        binding.welcomePager.addOnPageChangeListener(new ViewPagerListener(this, 2));

        // Skip and next share one listener class and are told apart only by the code passed: 0 for
        // skip, 1 for next.
        binding.skipButton.setOnClickListener(new IntroClickListener(this, 0));

        // Set next button click listener
        binding.nextButton.setOnClickListener(new IntroClickListener(this, 1));
    }

    // Getter and Setter methods
    public final IntroBinding getBinding() {
        return binding;
    }

    public final void setBinding(IntroBinding binding) {
        this.binding = binding;
    }

    public final void setFromSplash(Boolean fromSplash) {
        this.fromSplash = fromSplash;
    }

    public final void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public final String getTAG() {
        return TAG;
    }

    /**
     * Returns null until onCreate finds intent extras or setFromSplash is called.
     */
    public final Boolean isFromSplash() {
        return fromSplash;
    }
}
