/*
 * Handles a tap on a row in VideoFragment's sort dialog or its delete-history confirmation.
 * Options 0, 1, 3 and the default save "Size", "Length", "Title" or "Date" under FilterVideoView
 * in appDataPrefs, dismiss the dialog, and start a VideoLoadTask in mode 0. That task reads the
 * same preference to choose its MediaStore sort order, so the list reloads in the new order.
 * Option 2 clears the watch history instead.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class FilterOptionClickListener implements View.OnClickListener {
    public final int option;
    public final VideoFragment fragment;
    public final Dialog dialog;

    public FilterOptionClickListener(VideoFragment videoFragment, Dialog dialog, int i10) {
        this.option = i10;
        this.fragment = videoFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                VideoFragment videoFragment = this.fragment;
                // apply() writes to disk in the background, but it updates the in-memory
                // preferences at once, so the VideoLoadTask started below already reads the new
                // value.
                videoFragment.appDataPrefs.edit().putString("FilterVideoView", "Size").apply();
                this.dialog.dismiss();
                new VideoLoadTask(videoFragment, 0).execute(new Void[0]);
                return;
            case 1:
                VideoFragment videoFragment2 = this.fragment;
                videoFragment2.appDataPrefs.edit().putString("FilterVideoView", "Length").apply();
                this.dialog.dismiss();
                new VideoLoadTask(videoFragment2, 0).execute(new Void[0]);
                return;
            case 2:
                VideoFragment videoFragment3 = this.fragment;
                // The value 8 is View.GONE. The history list, its delete icon and its label are
                // hidden before the table is emptied.
                videoFragment3.rvHistory.setVisibility(8);
                videoFragment3.imageDelete.setVisibility(8);
                videoFragment3.txtHistory.setVisibility(8);
                // The HISTORY_INFO delete runs on the calling thread. The database is closed right
                // after the single statement.
                SQLiteDatabase writableDatabase = videoFragment3.fileHelper.getWritableDatabase();
                writableDatabase.execSQL("DELETE FROM HISTORY_INFO");
                writableDatabase.close();
                // The dialog is dismissed 200 ms later on the main looper rather than at once.
                new Handler(Looper.getMainLooper()).postDelayed(this.dialog::dismiss, 200);
                return;
            case 3:
                VideoFragment videoFragment4 = this.fragment;
                videoFragment4.appDataPrefs.edit().putString("FilterVideoView", "Title").apply();
                this.dialog.dismiss();
                new VideoLoadTask(videoFragment4, 0).execute(new Void[0]);
                return;
            // VideoMenuClickListener passes 4 for the Date row, which lands here; any other
            // unlisted option is also treated as Date.
            default:
                VideoFragment videoFragment5 = this.fragment;
                videoFragment5.appDataPrefs.edit().putString("FilterVideoView", "Date").apply();
                this.dialog.dismiss();
                new VideoLoadTask(videoFragment5, 0).execute(new Void[0]);
                return;
        }
    }
}
