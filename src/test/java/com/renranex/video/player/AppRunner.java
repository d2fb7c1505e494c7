package com.renranex.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.renranex.video.player.activities.SplashActivity;
import com.renranex.video.player.musicplayer.services.MusicPlayback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as Android would under Robolectric: starts an activity, lets the main looper and its
 * delays run (and background threads finish), and follows each Intent the app starts to the next
 * screen, pausing and stopping the one it leaves. Services the app starts are created and given
 * their start commands; the music service answers the app's binds, as Android binds on demand.
 */
public final class AppRunner {

    public ActivityController<? extends Activity> controller;
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public Activity current() {
        return controller.get();
    }

    /** The device's network as a phone reports it: Wi-Fi connected (its type name too), or with false none at all. */
    public static void wifi(boolean connected) {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        if (connected) {
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            network.addNetwork(ShadowNetwork.newInstance(1), wifi);
            network.setActiveNetworkInfo(wifi);
        }
    }

    /** The device's Play Store, whose install-referrer service answers with this referrer. */
    public static void playStoreReferrer(final String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
        // as on a device, letting go of a service does not report it disconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    public static AppRunner launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return start(intent);
    }

    /** A new user's first start from the launcher: language, intro, then the main screen. */
    public static AppRunner throughFirstRun() {
        AppRunner app = launch();
        app.settle(30000);
        app.tap("languageContainer");
        app.tap("selection");
        app.tap("skipButton");
        return app;
    }

    public static AppRunner start(Intent intent) {
        AppRunner runner = new AppRunner();
        Service music = runner.service(new Intent(RuntimeEnvironment.getApplication(), MusicPlayback.class));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(music, MusicPlayback.class), music.onBind(new Intent("android.media.browse.MediaBrowserService")));
        runner.open(intent);
        return runner;
    }

    @SuppressWarnings("unchecked")
    public void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
            if (controller != null) {
                controller.pause().stop();
                if (controller.get().isFinishing()) controller.destroy();
            }
            controller = next.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running service the intent names, created on first use. */
    @SuppressWarnings("unchecked")
    public Service service(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        return service.get();
    }

    /** Gives each service the app started its start command. */
    public void runStartedServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // another app's service (the Play Store's, say) is that app's to run
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) continue;
            service(started);
            services.get(started.getComponent().getClassName()).withIntent(started).startCommand(0, ++startId);
        }
    }

    /** Runs the app for up to the given time, following started activities; returns the screen it settles on. */
    public Activity settle(long millis) {
        long quietSince = 0;
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                quietSince = t;
            } else if (backgroundBusy()) {
                // the app's background work (its executors, its HTTP calls) is not done yet
                quietSince = t;
            } else if (t - quietSince > 6000 && !current().isFinishing()) {
                break;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        return current();
    }

    /** True while a thread of the app's executors (its AsyncTasks too) or of its HTTP client is at work. */
    private static boolean backgroundBusy() {
        ThreadGroup all = Thread.currentThread().getThreadGroup();
        while (all.getParent() != null) all = all.getParent();
        Thread[] threads = new Thread[all.activeCount() + 16];
        int count = all.enumerate(threads, true);
        for (int i = 0; i < count; i++) {
            String name = threads[i].getName();
            Thread.State state = threads[i].getState();
            if ((name.startsWith("pool-") || name.startsWith("OkHttp") || name.startsWith("AsyncTask")) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** Leaves the current screen with the back key. */
    public Activity back() {
        ((ComponentActivity) current()).getOnBackPressedDispatcher().onBackPressed();
        return settle(10000);
    }

    /** The texts the views with this id show inside the view, in screen order. */
    public static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** Taps the first shown view with this id name on the current screen, then lets the app run. */
    public Activity tap(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = find(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no view #" + idName + " on " + activity.getClass().getSimpleName());
        view.performClick();
        return settle(10000);
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen's view tree, one view a line, with ids, visibility and texts. */
    public static String viewTree(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view.getVisibility() != View.VISIBLE) out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
