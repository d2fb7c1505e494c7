package com.renranex.video.player.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import java.io.File;

import storage.StoragePaths;

/**
 * Base for the app's screens. onCreate stores a self reference, opens six SharedPreferences files,
 * applies the theme named in "SetTheme", sets window system-bar flags and creates the hidden app
 * folder with its screenshot subfolder, publishing both paths in StoragePaths. Subclasses call
 * super.onCreate first so that activity and the preference fields are ready before they use them.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity activity;
    public SharedPreferences removeFavPrefs;
    public SharedPreferences videoMarkPrefs;
    public SharedPreferences themePrefs;
    public SharedPreferences lockPrefs;
    public SharedPreferences passwordPrefs;
    public SharedPreferences appDataPrefs;
    public String themeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses use this field as their context in intents, adapters and toasts.
        activity=this;

        Helper.loadScreenHeight(this);
        Helper.loadScreenWidth(this);

        videoMarkPrefs = getSharedPreferences("VideoMarkAsFav", MODE_PRIVATE);
        themePrefs = getSharedPreferences("Theme", MODE_PRIVATE);
        lockPrefs = getSharedPreferences("lock", MODE_PRIVATE);
        passwordPrefs = getSharedPreferences("Password", MODE_PRIVATE);
        appDataPrefs = getSharedPreferences("AppData", MODE_PRIVATE);
        removeFavPrefs = getSharedPreferences("RemoveFav", MODE_PRIVATE);

        // An unset key gives "adventure", which maps to R.style.Sky; e.g. "evening" maps to
        // R.style.Mars, and any name not listed leaves the theme unchanged.
        switch (themeName =themePrefs.getString("SetTheme","adventure")){
            case "custom":
                setTheme(R.style.Custom);
                break;
            case "adventure":
                setTheme(R.style.Sky);
                break;
            case "evening":
                setTheme(R.style.Mars);
                break;
            case "boat":
                setTheme(R.style.Space1);
                break;
            case "seashore":
                setTheme(R.style.Galaxy);
                break;
        }

        final Window window = getWindow();
        // The window draws the system bar backgrounds itself, which the following visibility flag
        // needs.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Subclasses that set a new value in onWindowFocusChanged replace this whole value.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        // Hidden app folder in internal storage, with a screenshot subfolder.
        Context context = activity;
        context.getString(R.string.app_name);
        // A leading dot hides the folder from plain directory listings; an app name of "Demo"
        // gives ".Demo".
        String folderName = "." + context.getString(R.string.app_name);
        // Static fields, so other code sees these paths only after some BaseActivity has run
        // onCreate.
        StoragePaths.appDir = context.getFilesDir() + File.separator + folderName;
        StoragePaths.screenshotsDir = StoragePaths.appDir + "/ScreenShots";
        File appDir = new File(StoragePaths.appDir);
        File screenshotsDir = new File(StoragePaths.screenshotsDir);
        // mkdirs also creates missing parents and its result is not checked; folders that already
        // exist are left as they are.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        if (!screenshotsDir.exists()) {
            screenshotsDir.mkdirs();
        }
    }
}
