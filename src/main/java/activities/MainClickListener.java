/*
 * One click listener serves several MainActivity controls, and the action code chosen at
 * construction decides what a click does. Code 0 opens or runs the header search, and 1 opens the
 * lock screen matching the stored lock type. Codes 2 and 3 open the theme chooser and favourites,
 * 4 and 5 dismiss the activity's dialog, and any other code handles the media-permission request.
 * Search state is held in MainActivity's static editSearchQuery, themeImage and favImage, which
 * BottomNavigationListener and SearchEditorActionListener also read and reset.
 */
package activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.FavVideoListActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.PasswordLockActivity;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.activities.PatternLockActivity;
import com.renranex.video.player.activities.ThemeChooserActivity;
import com.renranex.video.player.utils.Helper;

import java.util.Objects;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every code above 5 reaches the permission branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                // search field already open: run the search, otherwise open the field
                if (MainActivity.editSearchQuery.getVisibility() == View.VISIBLE && activity.headerText.getVisibility() == View.GONE) {
                    // Both tests only check for empty text, so a query of spaces alone still
                    // counts as a search word.
                    if (!MainActivity.editSearchQuery.getText().toString().isEmpty() && MainActivity.editSearchQuery.getText().length() != 0) {
                        Helper.hideKeyboard(activity, MainActivity.editSearchQuery);
                        // The query runs only if a VideoSearchCallback is registered, but the
                        // field is cleared either way.
                        if (activity.getVideoSearchListener() != null) {
                            VideoSearchCallback videoSearchListener = activity.getVideoSearchListener();
                            videoSearchListener.startSearch(MainActivity.editSearchQuery.getText().toString());
                        }
                        // The field stays visible after a search; only its text is cleared.
                        MainActivity.editSearchQuery.getText().clear();
                        return;
                    } else {
                        Toast.makeText(activity.activity, activity.getResources().getString(R.string.please_enter_search_word), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                MainActivity.editSearchQuery.setVisibility(View.VISIBLE);
                View view2 = MainActivity.editSearchQuery;
                view2.requestFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(view2.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                activity.headerText.setVisibility(View.GONE);
                MainActivity.themeImage.setVisibility(View.GONE);
                MainActivity.favImage.setVisibility(View.GONE);
                return;
            case 1:
                // An unset lockType reads as empty and falls through to PasswordSelectionActivity.
                // Only the exact values "pattern" and "password" open a lock screen.
                String str3 = activity.passwordPrefs.getString("lockType", "");
                if (Objects.equals(str3, "pattern")) {
                    activity.startActivity(new Intent(activity.activity, PatternLockActivity.class));
                    return;
                } else if (Objects.equals(str3, "password")) {
                    activity.startActivity(new Intent(activity.activity, PasswordLockActivity.class));
                    return;
                } else {
                    activity.startActivity(new Intent(activity.activity, PasswordSelectionActivity.class));
                    return;
                }
            case 2:
                activity.startActivity(new Intent(activity.activity, ThemeChooserActivity.class));
                return;
            case 3:
                activity.startActivity(new Intent(activity.activity, FavVideoListActivity.class));
                return;
            case 4:
                // Both cases dismiss the same activity-held dialog; only case 4 then updates the
                // bottom navigation selection.
                activity.dialog.dismiss();
                activity.updateBottomNavSelection();
                return;
            case 5:
                activity.dialog.dismiss();
                return;
            default:
                Log.d("MainActivity", "setPermissionView: " + "click");
                // From API 33 storage access is split into per-media permissions and notifications
                // need their own permission, so those three are checked there. Older versions
                // check WRITE_EXTERNAL_STORAGE only.
                if (Build.VERSION.SDK_INT >= 33) {
                    Log.d("MainActivity", "setPermissionView: " + "1 " + activity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO"));
                    Log.d("MainActivity", "setPermissionView: " + "2 " + activity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO"));
                    Log.d("MainActivity", "setPermissionView: " + "3 " + activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"));
                    // Permissions are requested (code 100) only when none of the three wants a
                    // rationale and no denial is recorded in GENERIC_PREFERENCES (the system no
                    // longer asks then); otherwise the user is sent to app settings.
                    if (!activity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO") && !activity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO") && !activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                        if (activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE).getBoolean("android.permission.WRITE_EXTERNAL_STORAGE", false)) {
                            activity.openAppSettings();
                            return;
                        }
                        // The result is delivered to the activity's onRequestPermissionsResult
                        // under request code 100.
                        activity.requestPermissions(activity.permissions, 100);
                        return;
                    } else {
                        activity.openAppSettings();
                        return;
                    }
                } else if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // The request is repeated only when the stored denial flag and the rationale
                    // answer agree. Flag false with no rationale (a first request) asks again, and
                    // so does flag true with a rationale. When they differ, for example a recorded
                    // denial with no rationale, app settings open instead.
                    if (activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE).getBoolean("android.permission.WRITE_EXTERNAL_STORAGE", false) != activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        activity.openAppSettings();
                        return;
                    } else {
                        activity.requestPermissions(activity.permissions, 100);
                        return;
                    }
                } else {
                    // Permission already granted below API 33: the click does nothing.
                    return;
                }
        }
    }
}
