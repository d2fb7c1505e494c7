/*
 * Lets the user pick a new lock type. One row opens the password setup screen and the other opens
 * the pattern setup screen, and Back goes to the main screen instead of to a lock screen.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

public class PasswordSelectionActivity extends BaseActivity {

    public LinearLayout patternLayout;
    public LinearLayout passwordLayout;
    public static final int DEFAULT_TAB = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // Applies the app's chosen locale to the base context before it is attached.
        super.attachBaseContext(Helper.setAppLocale(base));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, MainActivity.class));
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so the lock screens that led here cannot be reached with Back.
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_selection);
        // A custom theme bitmap, when one is present, replaces the window background; otherwise
        // the layout's own background stays.
        Bitmap bitmapImage = Helper.loadCustomThemeBitmap(this);
        if (bitmapImage != null) {
            Drawable dr = new BitmapDrawable(activity.getResources(), bitmapImage);
            getWindow().getDecorView().setBackground(dr);
        }
        ((TextView) findViewById(R.id.textHeader)).setText(R.string.set_lock);
        passwordLayout = findViewById(R.id.linearPassword);
        patternLayout = findViewById(R.id.linearPattern);
        passwordLayout.setOnClickListener(view -> startActivity(new Intent(activity, AskPasswordActivity.class)));
        patternLayout.setOnClickListener(view -> startActivity(new Intent(activity, AskPatternActivity.class)));
    }
}
