/*
 * Handles a button of the splash screen's permission dialog. Depending on the kind chosen at
 * construction, it either starts the runtime permission request or closes the screen.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.renranex.video.player.musicplayer.ui.activities.MusicSplashActivity;

/**
 * Kind 0 requests audio (storage before Android 13) and media location access; any other kind
 * closes the splash screen. The clicked button index is ignored.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MusicSplashActivity activity;

    public PermissionDialogListener(MusicSplashActivity musicSplashActivity, int i) {
        this.kind = i;
        this.activity = musicSplashActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MusicSplashActivity musicSplashActivity = this.activity;
                // From API 33, READ_MEDIA_AUDIO covers audio files in place of
                // READ_EXTERNAL_STORAGE, hence the version check. ACCESS_MEDIA_LOCATION is
                // requested in both cases.
                String[] strArr = {Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"};
                // Request code 1 identifies this request in the activity's
                // onRequestPermissionsResult. The call returns at once, and the user's answer
                // arrives there later.
                ActivityCompat.requestPermissions(musicSplashActivity, strArr, 1);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
