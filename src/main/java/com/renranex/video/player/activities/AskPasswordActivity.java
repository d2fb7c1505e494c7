package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import app.cast.ActionRunnable;

/**
 * Passcode setup screen: the user taps digit buttons twice, four digits each time, while four dot
 * images show progress. Each tap's view tag is a digit added to firstPasscode during the first
 * round, or to confirmPasscode during the second. When the second round reaches four digits the
 * buffers are compared; a match saves the passcode in passwordPrefs and moves on to
 * AskQuestionActivity, a mismatch clears the dots and waits for another confirmation.
 */
public class AskPasswordActivity extends BaseActivity {

    public TextView descriptionView;

    public ImageView dotImage1, dotImage2, dotImage3, dotImage4;
    /**
     * Taps counted in the current round; the confirmation path resets it to 0 after the fourth
     * digit.
     */
    public int enteredDigits = 0;
    /**
     * Chooses which buffer a tap is added to.
     */
    public boolean isFirstEntry;
    public StringBuilder firstPasscode, confirmPasscode;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context returned by Helper.setAppLocale becomes this activity's base, so its
        // resources follow the app's locale setting.
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_password);

        Bitmap background = Helper.loadCustomThemeBitmap(AskPasswordActivity.this);
        if(background!=null){
            // Uses the activity field that BaseActivity.onCreate assigns, so this must come after
            // super.onCreate.
            BitmapDrawable ob = new BitmapDrawable(activity.getResources(), background);
            getWindow().getDecorView().setBackground(ob);
        }

        dotImage1 = findViewById(R.id.imageDot1);
        dotImage2 = findViewById(R.id.imageDot2);
        dotImage3 = findViewById(R.id.imageDot3);
        dotImage4 = findViewById(R.id.imageDot4);

        descriptionView = findViewById(R.id.textPasswordDesc);

        LinearLayout linearDot = findViewById(R.id.linearDot);
        firstPasscode = new StringBuilder();
        confirmPasscode = new StringBuilder();
        isFirstEntry = true;

    }

    public void onClickPassword(View view) {
        enteredDigits++;
        // Each count refills every dot up to that count, so the display matches the count even if
        // a step was missed.
        if(enteredDigits==1){
            dotImage1.setImageResource(R.drawable.ic_filled_dot);
        }

        if(enteredDigits==2){
            dotImage1.setImageResource(R.drawable.ic_filled_dot);
            dotImage2.setImageResource(R.drawable.ic_filled_dot);
        }

        if(enteredDigits==3){
            dotImage1.setImageResource(R.drawable.ic_filled_dot);
            dotImage2.setImageResource(R.drawable.ic_filled_dot);
            dotImage3.setImageResource(R.drawable.ic_filled_dot);
        }

        if(enteredDigits==4){
            dotImage1.setImageResource(R.drawable.ic_filled_dot);
            dotImage2.setImageResource(R.drawable.ic_filled_dot);
            dotImage4.setImageResource(R.drawable.ic_filled_dot);
            dotImage3.setImageResource(R.drawable.ic_filled_dot);
        }
        if(isFirstEntry){
            // StringBuilder.append(Object) adds the tag's string form; a button without a tag
            // would add "null".
            firstPasscode.append(view.getTag());
            Handler handler = new Handler();
            // A Handler built with no arguments posts to this thread's looper, here the UI thread,
            // and runs ActionRunnable with mode 2 about 600 ms after each first-round tap.
            handler.postDelayed(new ActionRunnable(this,2), 600);
        } else {
            confirmPasscode.append(view.getTag());
            if(enteredDigits==4){
                // Reset before comparing, so the next round counts from 0 whichever way the
                // comparison ends.
                enteredDigits=0;
                // Compares the digit strings, so "1234" against "1243" fails and takes the
                // mismatch branch.
                if(firstPasscode.toString().equals(confirmPasscode.toString())){
                    // Two separate edits, each applied asynchronously; lockType "password" and the
                    // digits land in the same "Password" file.
                    passwordPrefs.edit().putString("lockType","password").apply();
                    passwordPrefs.edit().putString("password", confirmPasscode.toString()).apply();
                    firstPasscode.delete(0, firstPasscode.length());
                    confirmPasscode.delete(0, firstPasscode.length());
                    startActivity(new Intent(activity, AskQuestionActivity.class));
                    // Closes this task's activities, so Back from the question screen cannot
                    // return here.
                    finishAffinity();
                } else {
                    confirmPasscode.delete(0, firstPasscode.length());
                    dotImage1.setImageResource(R.drawable.ic_unfilled_dot);
                    dotImage2.setImageResource(R.drawable.ic_unfilled_dot);
                    dotImage3.setImageResource(R.drawable.ic_unfilled_dot);
                    dotImage4.setImageResource(R.drawable.ic_unfilled_dot);
                    confirmPasscode=new StringBuilder();
                    Toast.makeText(activity,getResources().getString(R.string.password_not_matched),Toast.LENGTH_SHORT).show();
                    // Stays on the confirmation round, so the next four taps are checked against
                    // the same first passcode.
                    isFirstEntry=false;
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // setSystemUiVisibility replaces the whole flag value, including the one
        // BaseActivity.onCreate set.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(2818);
    }

}
