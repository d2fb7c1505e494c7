/*
 * Shows a two-column grid of theme images read from the app's Themes asset folder and lets the
 * user pick one or supply a custom picture. onCreate builds the list, moves one asset into the top
 * preview image and out of the grid, and hands the rest to a MediaListAdapter whose owner is this
 * activity, which as a ThemeClickListener receives onThemeClick. A "custom" key starts the system
 * image picker, whose answer comes back through onActivityResult and goes to a CustomThemeSaver on
 * a background executor. Any other key shows an interstitial ad with a TaskDispatcher to run
 * afterwards.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.emoji2.text.CustomThemeSaver;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AdBannerSize;

import app.music.ui.MediaListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import activities.ThemeChooserRunnable;
import activities.TaskDispatcher;

import app.video.adapters.ThemeClickListener;

public class ThemeChooserActivity extends BaseActivity implements ThemeClickListener {
    /**
     * Base for the fixed list offsets used in onCreate, so INITIAL_INDEX + 4 is index 4.
     */
    public static final int INITIAL_INDEX = 0;
    /**
     * Raw list of asset paths from Helper.listAssetFiles; after onCreate it holds every entry but
     * the previewed one, and the adapter shares this same list.
     */
    public ArrayList themeNames;

    public MediaListAdapter themeAdapter;
    public RecyclerView themeRecyclerView;
    public ImageView previewImage;
    public TextView headerText;
    public ProgressBar progressBar;
    public ShimmerFrameLayout shimmerBanner;
    public SharedPreferences themePrefs2;

    public LinearLayout adLayout;
    /**
     * Key and value of the most recent onThemeClick, empty strings until the first click.
     */
    public String lastThemeKey = "";
    public String lastThemeValue = "";

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context returned by Helper.setAppLocale becomes the base context, so string lookups
        // such as the header text in onCreate resolve through it.
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_chooser);
        Bitmap bm = Helper.loadCustomThemeBitmap(this);
        if (bm != null) {
            BitmapDrawable background = new BitmapDrawable(activity.getResources(), bm);
            getWindow().getDecorView().setBackground(background);
        }
        PreferenceManager.getDefaultSharedPreferences(this);
        themeRecyclerView = findViewById(R.id.rvTheme);
        progressBar = findViewById(R.id.progress_bar);
        headerText = findViewById(R.id.textHeader);
        previewImage = findViewById(R.id.imageView);
        adLayout = findViewById(R.id.linearAdLayout);
        shimmerBanner = findViewById(R.id.shimmerFrameLayoutBanner);
        shimmerBanner = findViewById(R.id.shimmerFrameLayoutBanner);
        headerText.setText(getResources().getString(R.string.theme));
        previewImage.setOnClickListener(v -> finish());
        AdBannerSize adBannerSize;
            // The banner size is fixed to BANNER and passed with this screen's placement key and
            // the shimmer view to the ad manager.
            adBannerSize = AdBannerSize.BANNER;

        AdsManager.INSTANCE.loadAndShowBannerAd(this,adLayout,shimmerBanner, SetAdData.SHOW_BANNER_THEME_CHOOSER_ACTIVITY,adBannerSize,null);


        // ThemePreviewActivity opens the same "Theme" file.
        themePrefs2 = getSharedPreferences("Theme", Context.MODE_PRIVATE);
        themeNames = new ArrayList();
        themeNames.addAll(Helper.listAssetFiles(activity, "Themes"));
        // Needs at least five asset entries, or Collections.swap throws IndexOutOfBoundsException.
        // The swap moves the entry at index 2 to index 4, so [a,b,c,d,e] becomes [a,b,e,d,c] and c
        // is the one previewed.
        Collections.swap(themeNames, INITIAL_INDEX + 2, INITIAL_INDEX + 4);
        String temp = ((String) themeNames.get(INITIAL_INDEX + 4)).split("/")[((String) themeNames.get(INITIAL_INDEX + 4)).split("/").length - 1];
        temp = temp.replace(".webp", "");
        Glide.with(activity).load("file:///android_asset/" + ((String) themeNames.get(INITIAL_INDEX + 4))).into(previewImage);
        // Removing the previewed entry keeps it out of the grid; [a,b,e,d,c] leaves [a,b,e,d].
        themeNames.remove(INITIAL_INDEX + 4);
        MediaListAdapter adapter = new MediaListAdapter(1);
        adapter.host = activity;
        adapter.items = themeNames;
        adapter.mode = themeName;
        // The activity is the owner; it implements ThemeClickListener, which declares
        // onThemeClick.
        adapter.owner = this;
        themeAdapter = adapter;
        themeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        themeRecyclerView.setAdapter(themeAdapter);
    }

    @Override
    public void onThemeClick(final String themeKey, String themeValue) {
        lastThemeKey = themeKey;
        lastThemeValue = themeValue;
        if(themeKey.equals("custom")){
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 1 is the only code onActivityResult acts on.
            startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
        }else{
            // Every other key goes through the interstitial for this placement, with
            // TaskDispatcher(this, 2) handed over as the follow-up task.
            AdsManager.INSTANCE.showInterstitialAd(this,SetAdData.SHOW_INTER_THEME_CHOOSER_ACTIVITY_CLICK,new TaskDispatcher(this,2));
        }
    }

    /**
     * True as soon as any entry is a substring of inputString, e.g. "clip.webp" with {".png",
     * ".webp"} gives true; an empty array gives false.
     */
    public static boolean containsWords(String inputString, String[] items) {
        for (String item : items) {
            if (inputString.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFile(Context context, Uri uri) {
        // A null MIME type gives false, while "image/png" passes the prefix check.
        String mimeType = context.getContentResolver().getType(uri);
        return mimeType != null && mimeType.startsWith("image");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a null Intent does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The system picker answers with the image's content Uri, whose _data column
                    // is the image file's path.
                    String imagePath = Helper.getDataColumn(this, data.getData(), null, null);
                    Log.e("TAG", "onActivityResult: " + imagePath);
                    // The runnable is posted to the UI thread, then the save runs on a new
                    // single-thread executor, which is also handed to CustomThemeSaver with the
                    // path.
                    runOnUiThread(new ThemeChooserRunnable(this, 0));
                    Executor executor = Executors.newSingleThreadExecutor();
                    executor.execute(new CustomThemeSaver(this, imagePath, executor, 6));
                }
            }
        }
    }

    /**
     * Two decode passes: the first reads only the image size, the second decodes pixels with a
     * sample size chosen from that size.
     */
    public final Bitmap decodeSampledBitmap(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int inSampleSize = 1;
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream because the bounds pass consumes the first one.
            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            int reqWidth = Helper.loadScreenHeight(this) + 1;
            int width = options.outWidth;
            int height = options.outHeight;

            // Halve the bounds while both sides stay at or above the required size
            while ((width / 2) >= reqWidth && (height / 2) >= reqWidth) {
                width /= 2;
                height /= 2;
                inSampleSize++;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            inputStream.close();

        } catch (FileNotFoundException e) {
            // a missing file gives no bitmap
            return null;
        } catch (IOException e) {
            // a failed close keeps whatever was decoded
            return bitmap;
        }

        return bitmap;
    }
}
