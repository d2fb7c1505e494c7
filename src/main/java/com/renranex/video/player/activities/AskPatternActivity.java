package com.renranex.video.player.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.views.patternlock.PatternLockView;

import activities.AskPatternCallback;

/**
 * Pattern setup screen that themes its window, finds the pattern view and adds patternListener to
 * it. The listener is built with this activity, whose public fields firstPattern, confirmPattern
 * and isDrawEnabled hold the pattern state while the user draws.
 */
public class AskPatternActivity extends BaseActivity {

    public TextView descriptionView;
    public String firstPattern, confirmPattern;
    public boolean isDrawEnabled;

    /**
     * Created with the activity, before onCreate, so the instance added to the view is this same
     * object.
     */
    public final AskPatternCallback patternListener  = new AskPatternCallback(this);
    public PatternLockView patternLockView;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_pattern);

        Bitmap background = Helper.loadCustomThemeBitmap(AskPatternActivity.this);
        if(background!=null){
            BitmapDrawable ob = new BitmapDrawable(activity.getResources(), background);
            getWindow().getDecorView().setBackground(ob);
        }

        descriptionView = findViewById(R.id.textPasswordDesc);

        patternLockView=findViewById(R.id.patternLockView);
        // Added straight to the view's public listener list, once per onCreate.
        patternLockView.patternListeners.add(patternListener);
        // Drawing starts enabled once the view and listener are ready.
        isDrawEnabled=true;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The whole system UI flag value is replaced each time the window regains focus.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(2818);
    }

}
