/*
 * Opens the dialog for entering a network stream URL. The MainActivity is taken from the
 * MainActivityCallback held in MovieHistoryFragment.listener. With no network available, a
 * no-internet dialog that cannot be cancelled is shown instead. Otherwise, clicks are throttled
 * through mainActivity.lastTimestamp and the stream dialog is built into mainActivity.dialog. The
 * text field is prefilled from the clipboard, and cancel and OK are wired to listeners that
 * receive the activity.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import activities.DialogBackKeyListener;
import activities.MainActivityCallback;
import activities.MainClickListener;
import app.dispatch.CancelListener;
import app.dispatch.MultiClickListener;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.activities.PlaceholderClickListener;

import java.util.Objects;

public final class NetworkStreamClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // MovieHistoryFragment.listener must already hold a MainActivityCallback. If it is null,
        // reading callback.activity on the next lines throws a NullPointerException.
        MainActivityCallback callback = (MainActivityCallback) MovieHistoryFragment.listener;
        String sharedText = MainActivity.sharedText;
        MainActivity mainActivity = callback.activity;
        if (!Helper.isNetworkAvailable(mainActivity.activity)) {
            Dialog dialog = new Dialog(mainActivity, R.style.ThemeWithCorners);
            dialog.setContentView(R.layout.no_internet_connecttion_dialog);
            // Because the dialog is not cancelable, back and outside taps do not close it. Only
            // btnClose or the DialogBackKeyListener can react.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
            Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
            dialog.setOnKeyListener(new DialogBackKeyListener(mainActivity));
            btnClose.setOnClickListener(new androidx.mediarouter.app.OwnerValueClickListener(6, mainActivity, dialog));
            dialog.show();
        } else if (SystemClock.elapsedRealtime() - mainActivity.lastTimestamp >= 1000L) {
            // Ignore repeated clicks within one second
            mainActivity.lastTimestamp = SystemClock.elapsedRealtime();
            mainActivity.dialog = new Dialog(mainActivity.activity);
            mainActivity.dialog.setContentView(R.layout.network_stream_layout);
            // The width is 95% of the screen width and the height is WRAP_CONTENT (-2). For
            // example, a 1080 px screen gives a 1026 px wide dialog.
            mainActivity.dialog.getWindow().setLayout((int) (Helper.loadScreenWidth(mainActivity.activity) * 0.95), -2);
            // The value 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens when the
            // dialog gains focus.
            mainActivity.dialog.getWindow().setSoftInputMode(5);
            TextView streamTextCancel = (TextView) mainActivity.dialog.findViewById(R.id.streamTextCancel);
            TextView streamTextOk = (TextView) mainActivity.dialog.findViewById(R.id.streamTextOK);
            LinearLayout progressBar = (LinearLayout) mainActivity.dialog.findViewById(R.id.progressBar);
            progressBar.setOnClickListener(new PlaceholderClickListener(2));
            EditText streamEditText = (EditText) mainActivity.dialog.findViewById(R.id.streamEditText);
            ClipboardManager clipboardManager = (ClipboardManager) mainActivity.getSystemService("clipboard");
            // Prefill the input with the clipboard text
            try {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                // An empty clipboard gives a null clip, and requireNonNull then throws. A clip
                // with no items makes getItemAt(0) throw. In both cases the catch leaves the field
                // empty.
                Objects.requireNonNull(primaryClip);
                streamEditText.setText(primaryClip.getItemAt(0).getText());
                // The cursor moves to the end of the pasted text only when that text is not blank.
                if (!streamEditText.getText().toString().trim().equals("")) {
                    streamEditText.setSelection(streamEditText.length());
                }
            } catch (Exception e) {
                e.toString();
            }
            // Cancelling the dialog and tapping Cancel go to separate listeners, in modes 1 and 4.
            // OK also receives the text field and the progress overlay, in mode 5.
            mainActivity.dialog.setOnCancelListener(new CancelListener(mainActivity, 1));
            streamTextCancel.setOnClickListener(new MainClickListener(mainActivity, 4));
            streamTextOk.setOnClickListener(new MultiClickListener(mainActivity, streamEditText, progressBar, 5));
            mainActivity.dialog.show();
        }
    }
}
