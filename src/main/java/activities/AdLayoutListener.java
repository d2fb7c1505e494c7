package activities;

import android.app.Activity;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * On Android 15 and later apps are drawn edge to edge. This layout listener pads the screen's root
 * view by the system bars, so the content and the ad at the bottom stay clear of them (kind 0:
 * IntroActivity, 1: LanguageActivity).
 */
public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final View view;
    public final int kind;

    public AdLayoutListener(Activity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return;
        }
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        // setPadding only lays out again when a value changes, so this settles after one pass.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }
}
