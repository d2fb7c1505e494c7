/*
 * Records which of four review reasons was clicked by writing its string into slot 0 of the
 * options array. Index 0, 1 and 2 pick dialog_1, dialog_2 and dialog_3, and any other index picks
 * dialog_4.
 */
package activities;

import android.content.Context;
import android.view.View;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;

public final class ReviewOptionClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;
    public final String[] options;

    public ReviewOptionClickListener(MainActivity activity, String[] options, int index) {
        this.index = index;
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        String[] options = this.options;
        Context context = this.activity;
        switch (this.index) {
            case 0:
                String str = MainActivity.deviceKey;
                // Only slot 0 is ever written, so the last option clicked replaces any earlier
                // choice; clicking index 1 and then 3 leaves dialog_4.
                options[0] = context.getString(R.string.dialog_1);
                return;
            case 1:
                String str2 = MainActivity.deviceKey;
                options[0] = context.getString(R.string.dialog_2);
                return;
            case 2:
                String str3 = MainActivity.deviceKey;
                options[0] = context.getString(R.string.dialog_3);
                return;
            default:
                String str4 = MainActivity.deviceKey;
                options[0] = context.getString(R.string.dialog_4);
                return;
        }
    }
}
