/*
 * Shows a full-screen preview of one theme named in the launching Intent and offers a button to
 * apply it. onCreate reads the "Theme" and "currentTheme" extras, disables the button with the
 * label IN USE when they match, and picks a preview drawable and gradient background for the four
 * known names; other names keep the layout defaults. The button's clicks go to a
 * DispatchClickListener, and onWindowFocusChanged keeps the navigation bar hidden.
 */
package com.renranex.video.player.activities;

import app.dispatch.DispatchClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renranex.video.player.R;

public class ThemePreviewActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public ImageView previewImage;
    public Button useButton;
    public SharedPreferences themePrefs;
    public String themeName;
    public String currentThemeName;
    public ThemePreviewActivity activity;
    public ConstraintLayout rootLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen decorations, so the gradient
        // can fill the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_theme_preview);
        activity = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            themeName = extras.getString("Theme");
            currentThemeName = extras.getString("currentTheme");
        }
        useButton = findViewById(R.id.btnUse);
        rootLayout = findViewById(R.id.mainConstraint);
        previewImage = findViewById(R.id.imagePreview);
        // Mode 0 is MODE_PRIVATE; this is the same "Theme" file ThemeChooserActivity opens.
        themePrefs = getSharedPreferences("Theme", 0);
        // Both extras must be present: with no extras, currentThemeName and themeName stay null,
        // and this call or the switch below throws NullPointerException.
        if (currentThemeName.equals(themeName)) {
            useButton.setEnabled(false);
            useButton.setText("IN USE");
            useButton.setAlpha(0.5f);
        }
        switch (themeName.toString()) {
            case "evening":
                previewImage.setImageResource(R.drawable.preview_evening);
                rootLayout.setBackgroundResource(R.drawable.evening_gradient);
                break;
            case "adventure":
                previewImage.setImageResource(R.drawable.preview_adventure);
                rootLayout.setBackgroundResource(R.drawable.skybg_gradient);
                break;
            case "boat":
                previewImage.setImageResource(R.drawable.preview_boat);
                rootLayout.setBackgroundResource(R.drawable.galaxybg_gradient);
                break;
            case "seashore":
                previewImage.setImageResource(R.drawable.preview_seashore);
                rootLayout.setBackgroundResource(R.drawable.skybg_gradient);
                break;
        }
        // The listener is built with this activity and 6.
        useButton.setOnClickListener(new DispatchClickListener(this, 6));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time focus returns, for example after a dialog closes, so the navigation
        // bar stays hidden; with IMMERSIVE_STICKY a swipe shows it only for a moment.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
