/*
 * Sends a video report when the submit control is clicked. It requires a category in categories[0]
 * and a non-empty title, then dismisses the dialog. It builds the request through
 * VideoApi.reportVideo with the stored api_key, the device's ANDROID_ID and the two texts. The
 * request is enqueued with a FeedbackCallback wrapped in a CallbackWrapper. Missing input of
 * either kind shows the same toast instead.
 */
package activities;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.deeplink.DeepLinkUtils;
import app.deeplink.VideoApi;
import retrofit2.Call;
import tasks.TaskExecutor;
import callbacks.CallbackWrapper;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.fragments.FeedbackCallback;

public final class ReviewSubmitListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String[] categories;
    public final EditText titleInput;
    public final EditText commentInput;
    public final String videoCode;

    public ReviewSubmitListener(MainActivity activity, String[] categories, EditText titleInput, EditText commentInput, String videoCode) {
        this.activity = activity;
        this.categories = categories;
        this.titleInput = titleInput;
        this.commentInput = commentInput;
        this.videoCode = videoCode;
    }

    @Override
    public final void onClick(View view) {
        String str = MainActivity.deviceKey;
        MainActivity activity = this.activity;
        activity.getClass();
        String[] categories = this.categories;
        // A null category and an empty title both fall through to the please_select_one toast at
        // the end.
        if (categories[0] != null) {
            EditText titleInput = this.titleInput;
            if (!titleInput.getText().toString().equals("")) {
                activity.dialog.dismiss();
                String str2 = "";
                // The title is lower-cased and prefixed with a space, so "Bad Audio" becomes " bad
                // audio". The comment keeps its case but gets the same leading space, and an empty
                // comment stays "".
                String concat = !titleInput.getText().toString().equals(str2) ? " ".concat(titleInput.getText().toString().toLowerCase()) : str2;
                EditText commentInput = this.commentInput;
                if (!commentInput.getText().toString().equals(str2)) {
                    str2 = " ".concat(commentInput.getText().toString());
                }
                String string = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                Bundle bundle = new Bundle();
                bundle.putString("videoCode", this.videoCode);
                bundle.putString("REVIEW", concat);
                String category = categories[0];
                // If no api_key is stored, an empty string is sent in its place.
                Call<String> call = ((VideoApi) DeepLinkUtils.getApiClient(activity).create(VideoApi.class))
                        .reportVideo(activity.appDataPrefs.getString("api_key", ""), this.videoCode, string, str2, category, concat);
                // lazily created shared instance
                if (TaskExecutor.instance == null) {
                    TaskExecutor.instance = new TaskExecutor(27);
                }
                TaskExecutor executor = TaskExecutor.instance;
                FeedbackCallback feedbackCallback = new FeedbackCallback(activity, 2);
                executor.getClass();
                // enqueue returns at once. The response reaches FeedbackCallback (action code 2)
                // through CallbackWrapper later, not through this method.
                call.enqueue(new CallbackWrapper(22, feedbackCallback, activity, false));
                return;
            }
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.please_select_one), 0).show();
    }
}
