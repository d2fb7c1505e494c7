/*
 * Opens one of two dialogs from VideoFragment's menu. Option 0 shows a confirmation for deleting
 * the watch history, built on the dialog_password layout. Its Yes button gets a
 * FilterOptionClickListener with option 2, which empties the history table, and its Cancel button
 * gets a DialogClickListener2. Any other option shows the sort dialog. That dialog reads
 * FilterVideoView, colors the row of the current choice with playerAccent, and gives each row a
 * FilterOptionClickListener. That listener saves the matching sort value and reloads the video
 * list.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.renranex.video.player.R;

public final class VideoMenuClickListener implements View.OnClickListener {
    public final int option;
    public final VideoFragment fragment;

    public VideoMenuClickListener(VideoFragment videoFragment, int i10) {
        this.option = i10;
        this.fragment = videoFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoFragment videoFragment = this.fragment;
        int i10 = this.option;
        switch (i10) {
            case 0:
                Dialog dialog = new Dialog(videoFragment.getContext());
                dialog.setContentView(R.layout.dialog_password);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageDelete);
                TextView textView = (TextView) dialog.findViewById(R.id.txtDesc);
                Button button = (Button) dialog.findViewById(R.id.btnYes);
                Button button2 = (Button) dialog.findViewById(R.id.btnCancel);
                // The layout's icon and description are replaced, so the same dialog reads as a
                // delete-history prompt with a white delete icon.
                imageView.setImageResource(R.drawable.ic_delete_1);
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(videoFragment.getContext(), R.color.white)));
                textView.setText(R.string.delete_history);
                button.setOnClickListener(new FilterOptionClickListener(videoFragment, dialog, 2));
                button2.setOnClickListener(new DialogClickListener2(dialog, 1));
                dialog.show();
                // The window is sized after show(). It is 90% of the screen width with
                // WRAP_CONTENT height, so a 1080 px wide screen gives 972 px.
                dialog.getWindow().setLayout((int) (((double) videoFragment.getResources().getDisplayMetrics().widthPixels) * 0.9d), -2);
                return;
            default:
                Dialog dialog2 = new Dialog(videoFragment.getContext());
                dialog2.setContentView(R.layout.dialog_sortingview);
                LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.dialogLinearTitle);
                LinearLayout linearLayout2 = (LinearLayout) dialog2.findViewById(R.id.dialogLinearDate);
                LinearLayout linearLayout3 = (LinearLayout) dialog2.findViewById(R.id.dialogLinearSize);
                LinearLayout linearLayout4 = (LinearLayout) dialog2.findViewById(R.id.dialogLinearLength);
                ImageView imageView2 = (ImageView) dialog2.findViewById(R.id.dialogImageItemTitle);
                ImageView imageView3 = (ImageView) dialog2.findViewById(R.id.dialogImageItemDate);
                ImageView imageView4 = (ImageView) dialog2.findViewById(R.id.dialogImageItemSize);
                ImageView imageView5 = (ImageView) dialog2.findViewById(R.id.dialogImageItemLength);
                TextView textView2 = (TextView) dialog2.findViewById(R.id.dialogTextItemTitle);
                TextView textView3 = (TextView) dialog2.findViewById(R.id.dialogTextItemDate);
                TextView textView4 = (TextView) dialog2.findViewById(R.id.dialogTextItemSize);
                TextView textView5 = (TextView) dialog2.findViewById(R.id.dialogTextItemLength);
                // With nothing saved, "Date" is read, so the Date row is highlighted the first
                // time.
                videoFragment.currentFolder = videoFragment.appDataPrefs.getString("FilterVideoView", "Date");
                String str = videoFragment.currentFolder;
                // Highlight the currently selected sort option
                switch (str) {
                    case "Length":
                        imageView5.setColorFilter(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        textView5.setTextColor(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        break;
                    case "Date":
                        imageView3.setColorFilter(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        textView3.setTextColor(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        break;
                    case "Size":
                        imageView4.setColorFilter(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        textView4.setTextColor(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        break;
                    case "Title":
                        imageView2.setColorFilter(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        textView2.setTextColor(ContextCompat.getColor(videoFragment.requireActivity(), R.color.playerAccent));
                        break;
                }
                // The indices follow FilterOptionClickListener's mapping: Title is 3, Size is 0
                // and Length is 1. Date uses 4, which falls to that listener's default branch,
                // where "Date" is stored.
                linearLayout.setOnClickListener(new FilterOptionClickListener(videoFragment, dialog2, 3));
                linearLayout2.setOnClickListener(new FilterOptionClickListener(videoFragment, dialog2, 4));
                linearLayout3.setOnClickListener(new FilterOptionClickListener(videoFragment, dialog2, 0));
                linearLayout4.setOnClickListener(new FilterOptionClickListener(videoFragment, dialog2, 1));
                dialog2.show();
                // The width is MATCH_PARENT (-1) and the height is WRAP_CONTENT (-2).
                dialog2.getWindow().setLayout(-1, -2);
                return;
        }
    }
}
