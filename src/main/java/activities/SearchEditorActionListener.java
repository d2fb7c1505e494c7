package activities;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.fragments.VideoSearchHandler;
import com.renranex.video.player.utils.Helper;

/**
 * Runs a search from the keyboard's search or done action, or from an Enter key press in the
 * search field.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        String str = MainActivity.deviceKey;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // 3 = IME_ACTION_SEARCH, 6 = IME_ACTION_DONE, 66 = KEYCODE_ENTER
        if (i != 3 && i != 6 && ((keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66))) {
            // keyEvent is read only when the action is neither search (3) nor done (6). Only the
            // key-down (action 0) of Enter passes, so the matching key-up does not search a second
            // time.
            return false;
        }
        // Both branches return true, so the event is consumed whether or not the field holds text.
        if (!MainActivity.editSearchQuery.getText().toString().isEmpty() && MainActivity.editSearchQuery.getText().length() != 0) {
            Helper.hideKeyboard(mainActivity, MainActivity.editSearchQuery);
            if (mainActivity.getVideoSearchListener() != null) {
                VideoSearchCallback videoSearchListener = mainActivity.getVideoSearchListener();
                String obj = MainActivity.editSearchQuery.getText().toString();
                ((VideoSearchHandler) videoSearchListener).startSearch(obj);
            }
            // The text was already read for the search above, so clearing it here does not affect
            // the query.
            MainActivity.editSearchQuery.getText().clear();
            return true;
        } else {
            Toast.makeText(mainActivity.activity, mainActivity.getResources().getString(R.string.please_enter_search_word), 0).show();
            return true;
        }
    }
}
