package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.QuestionSelectListener;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import java.util.Map;

import activities.AskQuestionClickListener;

/**
 * Security question screen with two modes chosen by the "isFromForget" extra. During setup it
 * offers the question array in a dropdown; in recovery it fills the question field from whichever
 * known question is stored as a key in passwordPrefs. In both modes the submit button gets
 * AskQuestionClickListener in mode 1, and Back either just closes the screen or cancels the whole
 * lock setup.
 */
public class AskQuestionActivity extends BaseActivity {

    public Button submitButton;
    public AutoCompleteTextView questionInput;
    public EditText answerInput;

    public String selectedQuestion ="";
    public boolean isFromForget=false;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // In recovery Back only leaves this screen.
        if(isFromForget){
            super.onBackPressed();
            finish();
        }else{
            // Leaving setup wipes the whole "Password" file, including lockType and password that
            // AskPasswordActivity just saved, so no lock stays half set up.
            passwordPrefs.edit().clear().apply();
            startActivity(new Intent(activity, MainActivity.class));
            // Clears this task so MainActivity becomes the only screen.
            finishAffinity();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        Bitmap background = Helper.loadCustomThemeBitmap(AskQuestionActivity.this);
        if(background!=null){
            BitmapDrawable ob = new BitmapDrawable(activity.getResources(), background);
            getWindow().getDecorView().setBackground(ob);
        }

        answerInput = findViewById(R.id.edt_answer);
        questionInput =findViewById(R.id.edt_question);
        submitButton = findViewById(R.id.btn_submit);
        TextView lbl_heading = findViewById(R.id.textHeader);
        lbl_heading.setText(R.string.security_question);
        // The flag is read only when the intent has extras; otherwise it stays false and setup
        // mode is used.
        if (getIntent().getExtras()!=null)
            isFromForget =getIntent().getBooleanExtra("isFromForget",false);

        if (!isFromForget){
            ArrayAdapter<String> adapter=new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.array_question));
            questionInput.setAdapter(adapter);
            // With the cursor hidden the field works as a picker for the dropdown rather than as
            // free text.
            questionInput.setCursorVisible(false);
            questionInput.setOnItemClickListener(new QuestionSelectListener(1,this,new String[1]));
            questionInput.setOnClickListener(new AskQuestionClickListener(this,0));
        }else {
            // Stored question texts are keys in passwordPrefs; keys that match none of the six
            // cases, such as lockType, change nothing.
            Map<String, ?> map = passwordPrefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // If more than one question key is stored, the one the map yields last ends up in
                // the field, and getAll promises no order.
                switch (entry.getKey()) {
                    case "What's your father's name?":
                        questionInput.setText("What's your father's name?");
                        break;
                    case "What's your mother's name?":
                        questionInput.setText("What's your mother's name?");
                        break;
                    case "What's your pets name?":
                        questionInput.setText("What's your pets name?");
                        break;
                    case "In what city did you parents meet?":
                        questionInput.setText("In what city did you parents meet?");
                        break;
                    case "What's your dream job?":
                        questionInput.setText("What's your dream job?");
                        break;
                    case "What's your favorite movie?":
                        questionInput.setText("What's your favorite movie?");
                        break;
                }
            }
        }
        // Set in both modes, after either branch has prepared the question field.
        submitButton.setOnClickListener(new AskQuestionClickListener(this,1));
    }
}
