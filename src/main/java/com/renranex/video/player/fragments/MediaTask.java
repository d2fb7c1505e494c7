package com.renranex.video.player.fragments;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.appcompat.widget.a0_2;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.internal.ads.lf_2;
import com.google.android.gms.internal.ads.q9_2;
import com.google.android.gms.internal.ads.r9_2;
import com.google.android.gms.internal.ads.yq;

import app.list.LanguageAdapter;
import ads.AdFetchState;
import jobs.JobEngine;
import jobs.WorkItemHandle;
import jobs.WorkItemImpl;
import text.StringUtils;

import java.io.File;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One task serves three jobs chosen by taskType. Type 0 loads recent videos for a FolderFragment,
 * and 1 drains a JobIntentService's work. Any other value builds an ad URL for an AdFetchState.
 * target must match the type, or the casts throw.
 */
public final class MediaTask extends AsyncTask {

    public final int taskType;

    public final Object target;

    public MediaTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0:
                // Collects up to five recently added, existing videos.
                FolderFragment folderFragment = (FolderFragment) this.target;
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {"_data"};
                Context context = folderFragment.context;
                Cursor query = context.getContentResolver().query(uri, projection, null, null, "date_added DESC");
                // A null cursor leaves allFolders unchanged.
                if (query != null) {
                    while (query.moveToNext()) {
                        // counter is reset only when it reaches five. If the cursor runs out
                        // first, the count carries over to the next run, and that run then adds
                        // fewer.
                        if (folderFragment.counter == 5) {
                            folderFragment.counter = 0;
                            break;
                        }
                        String string = query.getString(query.getColumnIndex(projection[0]));
                        // Skips files deleted since indexing, paths already listed, and anything
                        // under a "/Locked Videos/" folder.
                        if (new File(string).exists() && !folderFragment.allFolders.contains(string) && !string.contains("/Locked Videos/")) {
                            folderFragment.allFolders.add(string);
                            folderFragment.counter++;
                        }
                    }
                    query.close();
                    return null;
                }
                return null;
            case 1:
                // Handles queued work items until none are left.
                while (true) {
                    JobIntentService jobIntentService = (JobIntentService) this.target;
                    JobEngine jobEngine = jobIntentService.n;
                    WorkItemHandle workItemHandle = null;
                    // With a JobEngine attached, work is taken from the job parameters under its
                    // lock. Otherwise it comes from the service's own list w under that list's
                    // lock.
                    if (jobEngine != null) {
                        JobWorkItem dequeueWork = null;
                        synchronized (jobEngine.lock) {
                            JobParameters jobParameters = jobEngine.params;
                            if (jobParameters != null) {
                                dequeueWork = jobParameters.dequeueWork();
                            }
                        }
                        if (dequeueWork != null) {
                            // Extras are unpacked with the app's class loader so app-defined
                            // Parcelable types in the intent can be read.
                            dequeueWork.getIntent().setExtrasClassLoader(jobEngine.context.getClassLoader());
                            workItemHandle = new WorkItemImpl(jobEngine, dequeueWork);
                        }
                    } else {
                        synchronized (jobIntentService.w) {
                            if (jobIntentService.w.size() > 0) {
                                workItemHandle = (WorkItemHandle) jobIntentService.w.remove(0);
                            }
                        }
                    }
                    // An empty queue ends the loop; onPostExecute or onCancelled then calls c().
                    if (workItemHandle == null) {
                        return null;
                    }
                    JobIntentService jobIntentService2 = (JobIntentService) this.target;
                    workItemHandle.getIntent();
                    jobIntentService2.b();
                    // Each item is marked complete only after b() returns for it.
                    workItemHandle.complete();
                }
            default:
                AdFetchState adFetchState = (AdFetchState) this.target;
                // Waits at most one second. On timeout or failure, response keeps its previous
                // value and the URL is built without it.
                try {
                    adFetchState.response = (q9_2) adFetchState.future.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException e) {
                    yq.h("", e);
                } catch (TimeoutException e) {
                    yq.h("", e);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) lf_2.d.q());
                a0_2 request = adFetchState.request;
                String searchQuery = (String) request.w;
                builder.appendQueryParameter("query", searchQuery);
                builder.appendQueryParameter("pubId", (String) request.u_3);
                builder.appendQueryParameter("mappver", (String) request.y);
                TreeMap extraParams = (TreeMap) request.v;
                // TreeMap yields keys in sorted order, so the extra parameters are appended in key
                // order.
                for (String key : (Set<String>) extraParams.keySet()) {
                    builder.appendQueryParameter(key, (String) extraParams.get(key));
                }
                Uri builtUri = builder.build();
                q9_2 response = adFetchState.response;
                if (response != null) {
                    try {
                        // If processing throws, the unprocessed URI is kept.
                        builtUri = q9_2.d(builtUri, response.b.c(adFetchState.context));
                    } catch (r9_2 e) {
                        yq.h("Unable to process ad data", e);
                    }
                }
                // The query travels after "#", e.g. base + "#query=...&pubId=...&mappver=...".
                return StringUtils.concat(adFetchState.baseUrl(), "#", builtUri.getEncodedQuery());
        }
    }

    @Override
    public final void onCancelled(Object result) {
        switch (this.taskType) {
            case 1:
                ((JobIntentService) this.target).c();
                return;
            default:
                super.onCancelled(result);
                return;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0:
                super.onPostExecute((Void) result);
                FolderFragment folderFragment = (FolderFragment) this.target;
                // The adapter and layout manager are set up once. Later runs only refresh the
                // shared allFolders list.
                if (folderFragment.recentlyAddedHelper == null) {
                    Context context = folderFragment.context;
                    LanguageAdapter languageAdapter = new LanguageAdapter(2);
                    languageAdapter.context = context;
                    languageAdapter.items = folderFragment.allFolders;
                    languageAdapter.listener = folderFragment;
                    folderFragment.recentlyAddedHelper = languageAdapter;
                    folderFragment.recentRecycler.setLayoutManager(new LinearLayoutManager(0, false));
                    folderFragment.recentRecycler.setAdapter(folderFragment.recentlyAddedHelper);
                    return;
                }
                folderFragment.recentlyAddedHelper.notifyDataSetChanged();
                return;
            case 1:
                ((JobIntentService) this.target).c();
                return;
            default:
                String url = (String) result;
                WebView webView = ((AdFetchState) this.target).webView;
                // A missing WebView or a null result loads nothing.
                if (webView == null || url == null) {
                    return;
                }
                webView.loadUrl(url);
                return;
        }
    }
}
