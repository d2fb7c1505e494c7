/*
 * Wraps Android service binding so each tracked ServiceConnection is recorded in a process-wide
 * map between bind and unbind. bindInternal refuses packages in the stopped state and records the
 * connection. It binds through the executor overload on API 29 and later when an executor is
 * given, and drops the record if binding fails or throws. unbindService unbinds and forgets
 * tracked connections and swallows unbind errors; UntrackedServiceConnection instances bypass the
 * map on both paths.
 */
package service.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import common.UntrackedServiceConnection;
import e7.v_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import packages.CopyFileTask;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself; a present key means a bind was attempted and not yet
     * undone.
     */
    public final ConcurrentHashMap boundConnections = new ConcurrentHashMap();
    public static volatile ConnectionTracker instance = null;
    /**
     * Double-checked locking on the volatile field yields a single instance even when first calls
     * race.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        v_2.i(connectionTracker);
        return connectionTracker;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // The caller name is the context's class name and no executor is passed, so this path
        // always uses the three-argument bindService.
        return bindInternal(context, context.getClass().getName(), intent, serviceConnection, flags, null);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // Only a connection still in the map is unbound here; the finally removes it even if
        // unbinding fails, and the early return prevents a second unbind below.
        if (!(serviceConnection instanceof UntrackedServiceConnection) && this.boundConnections.containsKey(serviceConnection)) {
            try {
                try {
                    context.unbindService((ServiceConnection) this.boundConnections.get(serviceConnection));
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                }
                return;
            } finally {
                this.boundConnections.remove(serviceConnection);
            }
        }
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    public final boolean bindInternal(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // Refuse to bind to a package that is in the stopped state
                if ((CopyFileTask.getInstance(context).getApplicationInfo(0, packageName).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (!(serviceConnection instanceof UntrackedServiceConnection)) {
            // A second bind with the same connection only logs a warning and still binds; the map
            // keeps a single entry.
            ServiceConnection existing = (ServiceConnection) this.boundConnections.putIfAbsent(serviceConnection, serviceConnection);
            if (!(existing == null || serviceConnection == existing)) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            try {
                if (Build.VERSION.SDK_INT < 29 || executor == null) {
                    if (!context.bindService(intent, serviceConnection, flags)) {
                        // A failed bind undoes the record, so a later unbind goes straight to the
                        // context.
                        this.boundConnections.remove(serviceConnection, serviceConnection);
                        return false;
                    }
                } else if (!context.bindService(intent, flags, executor, serviceConnection)) {
                    this.boundConnections.remove(serviceConnection, serviceConnection);
                    return false;
                }
                return true;
            } catch (Throwable th) {
                // Any exception from binding also clears the record before it propagates.
                this.boundConnections.remove(serviceConnection, serviceConnection);
                throw th;
            }
        } else {
            // Untracked connections are bound without touching the map.
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                return context.bindService(intent, flags, executor, serviceConnection);
            }
            return context.bindService(intent, serviceConnection, flags);
        }
    }
}
