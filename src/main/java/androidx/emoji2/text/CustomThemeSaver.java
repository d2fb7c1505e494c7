package androidx.emoji2.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.ThemeChooserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import activities.ThemeChooserRunnable;

/**
 * The app's background jobs (merged). Kind 6: saves the picture chosen for the custom theme.
 * It decodes the image at screen size, writes it to cacheDir/CustomImage/custom.webp (the file
 * Helper.loadCustomThemeBitmap reads), stores SetTheme "custom", hides the chooser's progress and
 * restarts the home screen in the new theme.
 */
public final class CustomThemeSaver implements Runnable {
    public final int kind;
    public final Object owner;
    public final String path;
    public final Executor executor;

    public CustomThemeSaver(Object owner, String path, Executor executor, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.path = path;
        this.executor = executor;
    }

    @Override
    public void run() {
        ThemeChooserActivity activity = (ThemeChooserActivity) owner;
        boolean saved = false;
        Bitmap bitmap = activity.decodeSampledBitmap(new File(path));
        if (bitmap != null) {
            File dir = new File(activity.getCacheDir(), "CustomImage");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "custom.webp"))) {
                saved = bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            } catch (Exception e) {
                Log.e("ThemeChooserActivity", "custom theme not saved", e);
            }
        }
        if (saved) {
            activity.getSharedPreferences("Theme", 0).edit().putString("SetTheme", "custom").apply();
        }
        activity.runOnUiThread(new ThemeChooserRunnable(activity, 1));
        if (saved) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
