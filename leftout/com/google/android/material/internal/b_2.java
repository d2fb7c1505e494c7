package com.google.android.material.internal;

import a0.TextFormatter;

import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.util.Iterator;

import ra.InstallationsClient;
import ra.InstallationsException;

import u8.AppInstance;

/**
 * Runnable with two jobs picked by n, which each constructor fixes. With n 0 it passes the view
 * and flag to ViewUtils.a. Otherwise it reads the stored installation entry, registers or
 * refreshes it, writes the result back, and reports success or failure to the client from the new
 * entry's status.
 */
public final class b_2 implements Runnable {
    public final int n;
    public final Object u;
    public final boolean t;

    /**
     * Sets t to false, so runs built here refresh only when the token checker asks for it.
     */
    public b_2(InstallationsClient client) {
        this.n = 1;
        this.u = client;
        this.t = false;
    }

    @Override
    public final void run() {
        // Any n other than 0 takes the installation path.
        switch (this.n) {
            case 0:
                ViewUtils.a((View) this.u, t);
                return;
            default:
                InstallationsClient client = (InstallationsClient) this.u;
                boolean forceRefresh = this.t;
                sa.InstallationEntry entry;
                // The class-wide LOCK serializes threads in this process and the process lock
                // guards the shared store; the lock is released only when acquire returned one.
                synchronized (InstallationsClient.LOCK) {
                    AppInstance app = client.app;
                    app.checkNotDeleted();
                    z2.ProcessLock lock = z2.ProcessLock.acquire(app.context);
                    try {
                        entry = client.store.read();
                    } finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
                sa.InstallationEntry updated;
                try {
                    if (false) {
                        throw new InstallationsException();
                    }
                    // Register and refresh run outside both locks, so only store reads and writes
                    // are serialized; statuses 5 and 3 always go to registerEntry.
                    int status = entry.status;
                    if (status == 5 || status == 3) {
                        updated = client.registerEntry(entry);
                    } else if (!forceRefresh && !client.tokenChecker.needsRefresh(entry)) {
                        // Returns with no store write and no listener callback when refresh is not
                        // forced and not needed.
                        return;
                    } else {
                        updated = client.refreshEntry(entry);
                    }
                } catch (InstallationsException e) {
                    // A failed register or refresh is reported and the stored entry stays
                    // untouched.
                    client.notifyFailure(e);
                    return;
                }
                synchronized (InstallationsClient.LOCK) {
                    AppInstance app = client.app;
                    app.checkNotDeleted();
                    z2.ProcessLock lock = z2.ProcessLock.acquire(app.context);
                    try {
                        client.store.write(updated);
                    } finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
                synchronized (client) {
                    if (client.idListeners.size() != 0 && !TextUtils.equals(entry.id, updated.id)) {
                        Iterator it = client.idListeners.iterator();
                        if (it.hasNext()) {
                            TextFormatter.checkItem(it.next());
                            throw null;
                        }
                    }
                }
                // Only an entry with status 4 updates the cached id.
                if (updated.status == 4) {
                    String id = updated.id;
                    synchronized (client) {
                        client.cachedId = id;
                    }
                }
                // Status 5 reports an InstallationsException, 2 or 1 an IOException, and every
                // other status reports success with the new entry.
                int status = updated.status;
                if (status == 5) {
                    client.notifyFailure(new InstallationsException());
                } else if (status == 2 || status == 1) {
                    client.notifyFailure(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    client.notifySuccess(updated);
                }
                return;
        }
    }

    public b_2(View view, boolean visible) {
        this.n = 0;
        this.u = view;
        this.t = visible;
    }
}
