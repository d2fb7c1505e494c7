package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

import com.renranex.video.player.activities.AskQuestionActivity;

/**
 * The app's drop-down item listeners (merged). Kind 1: the security-question list of
 * AskQuestionActivity; the picked question is kept in the one-slot array and becomes the screen's
 * selectedQuestion.
 */
public final class QuestionSelectListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    public final String[] selection;

    public QuestionSelectListener(int kind, Object owner, String[] selection) {
        this.kind = kind;
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AskQuestionActivity activity = (AskQuestionActivity) owner;
        selection[0] = (String) parent.getItemAtPosition(position);
        activity.selectedQuestion = selection[0];
    }
}
