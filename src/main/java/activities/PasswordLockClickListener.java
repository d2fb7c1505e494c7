/*
 * Click handler for PasswordLockActivity with two actions. Code 0 opens a confirmation dialog
 * sized to nearly the full screen width. Any other code clears the partly entered password, resets
 * the four dots and opens AskQuestionActivity with isFromForget set.
 */
package activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.AskQuestionActivity;
import com.renranex.video.player.activities.PasswordLockActivity;
import com.renranex.video.player.fragments.DialogDismissListener;
import com.renranex.video.player.utils.Helper;

import java.util.Objects;

public final class PasswordLockClickListener implements View.OnClickListener {
    public final int action;
    public final PasswordLockActivity activity;

    public PasswordLockClickListener(PasswordLockActivity passwordLockActivity, int i) {
        this.action = i;
        this.activity = passwordLockActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PasswordLockActivity passwordLockActivity = this.activity;
                Dialog dialog = new Dialog(passwordLockActivity.activity);
                dialog.setContentView(R.layout.dialog_password);
                Button warningBtnYes = dialog.findViewById(R.id.btnYes);
                Button warningBtnCancel = dialog.findViewById(R.id.btnCancel);
                warningBtnYes.setOnClickListener(new androidx.mediarouter.app.OwnerValueClickListener(7, this, dialog));
                warningBtnCancel.setOnClickListener(new DialogDismissListener(dialog, 6));
                dialog.show();
                Window window = dialog.getWindow();
                Objects.requireNonNull(window);
                // Division happens first and is integer: a 1080-pixel width gives 1080 / 100 = 10,
                // times 99 = 990. A height of -2 is WRAP_CONTENT.
                window.setLayout(Helper.loadScreenWidth(passwordLockActivity.activity) / 100 * 99, -2);
                return;
            default:
                PasswordLockActivity passwordLockActivity2 = this.activity;
                // The count, the entered text and all four dot images are reset together so they
                // agree at zero digits.
                passwordLockActivity2.dotCount = 0;
                StringBuilder sb = passwordLockActivity2.enteredPassword;
                sb.delete(0, sb.length());
                view.setEnabled(true);
                passwordLockActivity2.passwordDot1.setImageResource(R.drawable.ic_unfilled_dot);
                passwordLockActivity2.passwordDot2.setImageResource(R.drawable.ic_unfilled_dot);
                passwordLockActivity2.passwordDot3.setImageResource(R.drawable.ic_unfilled_dot);
                passwordLockActivity2.passwordDot4.setImageResource(R.drawable.ic_unfilled_dot);
                Intent intent = new Intent(passwordLockActivity2.activity, AskQuestionActivity.class);
                intent.putExtra("isFromForget", true);
                passwordLockActivity2.startActivity(intent);
                return;
        }
    }
}
