/*
 * Chooses the audio-read permission for the running Android version. When the permission is
 * already granted, it syncs the music library at once and finishes. Otherwise it shows a dialog
 * that explains the permission and whose buttons go to PermissionDialogListener. The system's
 * answer comes back through onRequestPermissionsResult, which syncs only for request code 1 with a
 * grant and finishes in every other case.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.Helper;

import app.callbacks.PermissionDialogListener;

/**
 * Rescans the device's music ("sync") and returns to the music screen. Without the permission to
 * read audio it first explains why and asks for it.
 */
public class MusicSplashActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_splash);
        // API 33 and later use READ_MEDIA_AUDIO; older versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            syncAndFinish();
            // Returning here keeps the explanation dialog from also appearing.
            return;
        }
        // Because the dialog is not cancelable, back or an outside tap cannot dismiss it; one of
        // its two buttons has to be chosen.
        new AlertDialog.Builder(this).setTitle(R.string.permission_needed).setMessage(R.string.music_permission_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new PermissionDialogListener(this, 0))
                .setNegativeButton(android.R.string.cancel, new PermissionDialogListener(this, 1))
                .show();
    }

    public void syncAndFinish() {
        new MusicLibrary(this).sync();
        // The sync has already run either way; the toast appears only when the caller passed
        // sync=true.
        if (getIntent().getBooleanExtra("sync", false)) {
            Toast.makeText(this, R.string.music_synced, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, for example from an interrupted request, counts as a
        // refusal and only finishes.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            syncAndFinish();
        } else {
            finish();
        }
    }
}
