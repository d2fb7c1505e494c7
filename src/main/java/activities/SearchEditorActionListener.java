/*
 * Runs the header search from the keyboard. The search or done action, or a hardware Enter
 * key-down, submits editSearchQuery's text to the activity's VideoSearchCallback and clears the
 * field. An empty field shows a toast instead. It matches the search branch of MainClickListener
 * case 0 but does not check whether the field is showing.
 */
package activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.utils.Helper;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        if (i != EditorInfo.IME_ACTION_SEARCH && i != EditorInfo.IME_ACTION_DONE && ((keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
            // keyEvent is read only when the action is neither search nor done. Only the key-down
            // of Enter passes, so the matching key-up does not search a second time.
            return false;
        }
        // Both tests only catch empty text, so whitespace alone passes and is searched.
        if (!MainActivity.editSearchQuery.getText().toString().isEmpty() && MainActivity.editSearchQuery.getText().length() != 0) {
            Helper.hideKeyboard(mainActivity, MainActivity.editSearchQuery);
            if (mainActivity.getVideoSearchListener() != null) {
                VideoSearchCallback videoSearchListener = mainActivity.getVideoSearchListener();
                videoSearchListener.startSearch(MainActivity.editSearchQuery.getText().toString());
            }
            MainActivity.editSearchQuery.getText().clear();
            // true is also returned for empty input, so the editor treats the action as handled
            // and does not apply its own default for it.
            return true;
        } else {
            Toast.makeText(mainActivity.activity, mainActivity.getResources().getString(R.string.please_enter_search_word), Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
