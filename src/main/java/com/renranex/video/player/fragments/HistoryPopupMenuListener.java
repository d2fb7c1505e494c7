/*
 * Runs the popup menu actions for one history item: delete, download, share and report. Delete and
 * report only build dialogs whose buttons are wired to other listeners, so the real work happens
 * on later clicks: ClickActionListener handles the delete confirmation and ActionClickListener
 * handles the report submission. Download reads and writes the fragment's currentId, currentKey
 * and downloadState. Report sets the fragment's currentUrl and dialog, which ActionClickListener
 * later reads. Every branch returns true, marking the click as consumed.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.mediarouter.app.b_2;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.downloader.Pump;

import app.dispatch.ClickActionListener;
import model.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class HistoryPopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MovieHistoryFragment fragment;

    public final VideoItem videoItem;

    public final int position;

    public HistoryPopupMenuListener(MovieHistoryFragment movieHistoryFragment, VideoItem videoItem, int position) {
        this.fragment = movieHistoryFragment;
        this.videoItem = videoItem;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MovieHistoryFragment movieHistoryFragment = this.fragment;
        int itemId = menuItem.getItemId();
        VideoItem videoItem = this.videoItem;
        int position = this.position;
        // Delete asks for confirmation first. Yes hands the fragment, dialog, item and position to
        // ClickActionListener with action 1, and Cancel gets action 0, which only dismisses.
        if (itemId == R.id.popupDelete) {
            movieHistoryFragment.popupMenu.dismiss();
            Dialog dialog = new Dialog(movieHistoryFragment.getContext());
            dialog.setContentView(R.layout.dialog_password);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.imageDelete);
            TextView textView = (TextView) dialog.findViewById(R.id.txtDesc);
            Button button = (Button) dialog.findViewById(R.id.btnYes);
            Button button2 = (Button) dialog.findViewById(R.id.btnCancel);
            imageView.setImageResource(R.drawable.ic_delete_1);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(movieHistoryFragment.getContext(), R.color.white)));
            textView.setText(R.string.delete_video);
            button.setOnClickListener(new ClickActionListener(movieHistoryFragment, dialog, videoItem, position, 1));
            button2.setOnClickListener(new DialogClickListener2(dialog, 0));
            dialog.show();
            return true;
        }
        if (menuItem.getItemId() == R.id.popupDownload) {
            // The download key is the file name taken from the item's link, and the same key is
            // later used to pause the transfer.
            movieHistoryFragment.currentId = videoItem.link;
            movieHistoryFragment.currentKey = MovieHistoryFragment.extractFileName(movieHistoryFragment.currentId);
            String downloadState = movieHistoryFragment.downloadState;
            // Download acts as a toggle by state. No state starts a download, RUNNING pauses it,
            // PAUSED or STOPPED starts it again, and any other state does nothing.
            if (downloadState == null || downloadState.isEmpty()) {
                movieHistoryFragment.startDownload(videoItem, position);
            } else if (movieHistoryFragment.downloadState.equals("RUNNING")) {
                movieHistoryFragment.currentKey = MovieHistoryFragment.extractFileName(movieHistoryFragment.currentId);
                Pump.pause(movieHistoryFragment.currentKey);
                movieHistoryFragment.updateDownloadState();
            } else if (movieHistoryFragment.downloadState.equals("PAUSED") || movieHistoryFragment.downloadState.equals("STOPPED")) {
                movieHistoryFragment.startDownload(videoItem, position);
            }
        } else if (menuItem.getItemId() == R.id.popupShare) {
            // Share sends the link as plain text through the system chooser.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "Sharing URL");
            intent.putExtra("android.intent.extra.TEXT", videoItem.link);
            movieHistoryFragment.startActivity(Intent.createChooser(intent, "Share URL"));
        } else if (menuItem.getItemId() == R.id.popupReport) {
            // Report works on the fragment's currentData, not on this listener's videoItem.
            // currentData must therefore be non-null here, since the log lines read its link and
            // name directly.
            ArrayList<String> savedLinks = Helper.getSavedLinks(movieHistoryFragment.requireContext());
            Log.e("MovieHistoryFragment", "getDataFromOtherActivity: oldArrayList ----> " + savedLinks);
            Log.e("MovieHistoryFragment", "getDataFromOtherActivity: dynamicLink ----> " + movieHistoryFragment.currentData.link);
            Log.e("MovieHistoryFragment", "getDataFromOtherActivity: title ---->  " + movieHistoryFragment.currentData.name);
            // Finds the saved link of the current video and reads its "sd=" video code.
            Iterator<String> iterator = savedLinks.iterator();
            while (iterator.hasNext()) {
                String link = iterator.next();
                VideoItem currentData = movieHistoryFragment.currentData;
                // A link matches when it contains the current video's name. If several links
                // match, the last one scanned sets currentUrl; if none match, currentUrl keeps its
                // earlier value.
                if (currentData != null && link != null && currentData.name != null && link.contains(currentData.name)) {
                    // The fixed prefix is removed and the rest is split on "&", e.g.
                    // "x&sd=abc&t=1" gives the parts "x", "sd=abc" and "t=1".
                    List parts = Arrays.asList(link.replace("https://media.example/url/", "").split("&"));
                    String firstPart = (String) parts.get(0);
                    if (!firstPart.contains("https://") && !firstPart.contains("http://")) {
                    }
                    for (int index = 0; index < parts.size(); index++) {
                        if (((String) parts.get(index)).startsWith("sd")) {
                            // From the part "sd=abc", currentUrl becomes "abc", the video code
                            // later sent with the report.
                            movieHistoryFragment.currentUrl = ((String) parts.get(index)).replaceFirst("sd=", "");
                            Log.e("MovieHistoryFragment", "performAdClose:  videoCode --->  " + movieHistoryFragment.currentUrl);
                        }
                    }
                }
            }
            // The report dialog is stored on the fragment so that ActionClickListener can dismiss
            // it after a valid submit.
            movieHistoryFragment.dialog = new Dialog(movieHistoryFragment.appContext, R.style.ThemeWithCorners);
            movieHistoryFragment.dialog.setContentView(R.layout.pf_user_feedback_dlink);
            if (movieHistoryFragment.dialog.getWindow() != null) {
                movieHistoryFragment.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
            }
            EditText feedbackText = (EditText) movieHistoryFragment.dialog.findViewById(R.id.editFeedback);
            EditText nameText = (EditText) movieHistoryFragment.dialog.findViewById(R.id.editName);
            // One-element array shared by the four reason listeners and the submit listener. Each
            // reason tap overwrites slot 0 and submit reads it, so the last tapped reason is the
            // one sent.
            String[] selectedReason = {null};
            movieHistoryFragment.dialog.findViewById(R.id.chk_reason1).setOnClickListener(new ReasonClickListener(movieHistoryFragment, selectedReason, 0));
            movieHistoryFragment.dialog.findViewById(R.id.chk_reason2).setOnClickListener(new ReasonClickListener(movieHistoryFragment, selectedReason, 1));
            movieHistoryFragment.dialog.findViewById(R.id.chk_reason3).setOnClickListener(new ReasonClickListener(movieHistoryFragment, selectedReason, 2));
            movieHistoryFragment.dialog.findViewById(R.id.chk_reason4).setOnClickListener(new ReasonClickListener(movieHistoryFragment, selectedReason, 3));
            movieHistoryFragment.dialog.findViewById(R.id.btnCancel).setOnClickListener(new b_2(movieHistoryFragment, 2));
            // Submit receives the feedback and name fields in the order ActionClickListener casts
            // them: feedback as firstView, name as secondView.
            movieHistoryFragment.dialog.findViewById(R.id.btnSubmit).setOnClickListener(new ActionClickListener(movieHistoryFragment, selectedReason, feedbackText, nameText, 0));
            movieHistoryFragment.dialog.show();
        }
        return true;
    }
}
