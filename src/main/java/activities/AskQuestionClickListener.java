/*
 * Serves as the click listener for the security question screen, with mode picking the action: 0
 * opens the question drop-down and any other value submits. In setup, a submit saves the answer
 * under the question text. When isFromForget is set, it checks the answer instead, and a match
 * wipes the password preferences and restarts lock selection.
 */
package activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.AskQuestionActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.PasswordSelectionActivity;

public final class AskQuestionClickListener implements View.OnClickListener {
    public final AskQuestionActivity activity;
    /**
     * 0 means open the drop-down; every other value is treated as submit.
     */
    public final int mode;

    public AskQuestionClickListener(AskQuestionActivity askQuestionActivity, int i) {
        this.mode = i;
        this.activity = askQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.questionInput.showDropDown();
                break;
            }
            default: {
                // The question text itself is the preferences key, so each distinct question
                // stores its own answer and the forgot flow looks it up the same way.
                activity.selectedQuestion = activity.questionInput.getText().toString();

                if (!activity.isFromForget) {
                    // In setup an empty answer is rejected first. A non-empty answer with a
                    // non-empty question is saved, a success toast is shown and MainActivity
                    // opens.
                    if (activity.answerInput.getText().length() == 0) {
                        Toast.makeText(activity.activity, activity.getResources().getString(R.string.please_enter_your_answer), Toast.LENGTH_SHORT).show();
                    } else if (activity.answerInput.getText().length() != 0 && !activity.selectedQuestion.equals("")) {
                        Toast.makeText(activity.activity, activity.getResources().getString(R.string.password_pattern_set_successfully), Toast.LENGTH_SHORT).show();
                        activity.passwordPrefs.edit().putString(activity.selectedQuestion, activity.answerInput.getText().toString()).apply();
                        activity.startActivity(new Intent(activity.activity, MainActivity.class));
                        activity.finishAffinity();
                    } else if (activity.answerInput.getText().length() != 0 && activity.selectedQuestion.endsWith(""))
                        Toast.makeText(activity.activity, activity.getResources().getString(R.string.Please_Select_Question), Toast.LENGTH_SHORT).show();
                } else if (activity.answerInput.getText().length() != 0 && activity.answerInput.getText().toString().equalsIgnoreCase(activity.passwordPrefs.getString(activity.selectedQuestion, ""))) {
                    // In the forgot flow, a non-empty answer is compared ignoring case. A question
                    // with no stored answer compares as the empty string, which never matches.
                    Toast.makeText(activity.activity, activity.getResources().getString(R.string.Password_Reset_Successfully), Toast.LENGTH_SHORT).show();
                    // clear() removes every key in this passwordPrefs, including all stored
                    // answers, so lock setup starts again from nothing.
                    activity.passwordPrefs.edit().clear().apply();
                    activity.startActivity(new Intent(activity.activity, PasswordSelectionActivity.class));
                    activity.finishAffinity();
                } else
                    Toast.makeText(activity.activity, activity.getResources().getString(R.string.Wrong_Answer), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
