/*
 * Completes a video delete after a media scan has produced a content uri for the file path. Each
 * mode reaches a ContentResolver through its own owner object and first tries a direct delete.
 * When the media store refuses with a SecurityException, it builds a user-consent request and
 * launches it from the owning activity or fragment. How the outcome is handled afterwards belongs
 * to that activity's result handling or, in mode 3, to the VideoFragment's result launcher.
 */
package com.renranex.video.player.fragments;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.IntentSenderRequest;

import com.renranex.video.player.activities.FolderToVideoListActivity;

import logging.AppLogger;

import activities.VideoMenuListener;

import java.util.ArrayList;

/**
 * Finishes a delete once MediaScannerConnection has mapped a file path to a media-store uri. mode
 * selects what obj must be: 0 a DialogClickListener whose owner is a FavouriteVideoFragment; 1 a
 * holder whose owner is a VideoPopupMenuListener2; 2 a MovieHistoryFragment; 3 a VideoFragment;
 * anything else a holder whose owner is a VideoMenuListener.
 */
public final class ScanDeleteListener implements MediaScannerConnection.OnScanCompletedListener{
    /**
     * Fixed at construction; it decides how obj is cast, so a mismatched pair fails with
     * ClassCastException when the scan completes.
     */
    public final int mode;
    public final Object obj;
    public ScanDeleteListener(Object obj, int mode) {
        this.mode = mode;
        this.obj=obj;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // MediaScannerConnection reports a null uri when the path could not be scanned into the
        // media store; there is then nothing to delete and no prompt is shown.
        if (uri == null)
            return;
        switch (mode){
            case 0:
                // Mode 0 walks from the DialogClickListener that started the scan back to its
                // FavouriteVideoFragment owner.
                DialogClickListener d = (DialogClickListener) obj;
                if (AppLogger.enabled)
                    Log.i("onScanCompleted",uri.getPath());
                FavouriteVideoFragment favouriteVideoFragment = (FavouriteVideoFragment) d.owner;
                ContentResolver contentResolver = favouriteVideoFragment.requireContext().getContentResolver();
                try{
                    // The where clause and arguments are null because the uri already names the
                    // single row to delete.
                    contentResolver.delete(uri,null,null);

                }
                catch (SecurityException securityException){
                    // Stays null below Android 10, in which case the refusal is dropped without
                    // any prompt.
                    PendingIntent pendingIntent=null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        ArrayList<Uri> collection = new ArrayList<>();
                        collection.add(uri);
                        // From Android 11 a delete request is built for a one-item list, asking
                        // the user to approve deleting this uri whatever kind of SecurityException
                        // was thrown.
                        pendingIntent=MediaStore.createDeleteRequest(contentResolver,collection);

                    }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        if (securityException instanceof RecoverableSecurityException){
                            RecoverableSecurityException recoverableSecurityException=(RecoverableSecurityException) securityException;
                            // On Android 10 only a RecoverableSecurityException carries a user
                            // action; any other SecurityException leaves pendingIntent null.
                            pendingIntent=recoverableSecurityException.getUserAction().getActionIntent();
                        }
                    }

                    if (pendingIntent !=null){
                        IntentSender sender = pendingIntent.getIntentSender();
                        try {
                            // Launched with request code 123, so the approval result returns to
                            // the hosting activity under that code.
                            favouriteVideoFragment.requireActivity().startIntentSenderForResult(sender,123,null,0,0,0,null);
                        } catch (IntentSender.SendIntentException e) {
                            // A send failure is only printed, and the file stays in place.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1:
                // The holder is used here only for its owner field.
                androidx.mediarouter.app.OwnerValueClickListener holder = (androidx.mediarouter.app.OwnerValueClickListener) obj;
                if (AppLogger.enabled)
                    Log.i("onScanCompleted",uri.getPath());
                // Mode 1 reaches a FragmentSearchVideo through the holder's owner and its
                // activityHolder; that fragment supplies both the resolver and the activity that
                // shows the prompt.
                VideoPopupMenuListener2 searchListener = (VideoPopupMenuListener2) holder.owner;
                ContentResolver contentResolver1 = ((FragmentSearchVideo)searchListener.activityHolder.fragment).getContext().getContentResolver();
                try{
                    contentResolver1.delete(uri,null,null);

                }
                catch (SecurityException securityException){
                    PendingIntent pendingIntent=null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        ArrayList<Uri> collection = new ArrayList<>();
                        collection.add(uri);
                        pendingIntent=MediaStore.createDeleteRequest(contentResolver1,collection);

                    }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        if (securityException instanceof RecoverableSecurityException){
                            RecoverableSecurityException recoverableSecurityException=(RecoverableSecurityException) securityException;
                            pendingIntent=recoverableSecurityException.getUserAction().getActionIntent();
                        }
                    }

                    if (pendingIntent !=null){
                        IntentSender sender = pendingIntent.getIntentSender();
                        try {
                            ((FragmentSearchVideo)searchListener.activityHolder.fragment).requireActivity().startIntentSenderForResult(sender,123,null,0,0,0,null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2:
                // Mode 2 receives the MovieHistoryFragment itself rather than a listener that
                // points to it.
                MovieHistoryFragment mv = (MovieHistoryFragment) obj;
                if (AppLogger.enabled)
                    Log.i("onScanCompleted",uri.getPath());
                ContentResolver contentResolver2 = mv.getContext().getContentResolver();
                try{
                    contentResolver2.delete(uri,null,null);

                }
                catch (SecurityException securityException){
                    PendingIntent pendingIntent=null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        ArrayList<Uri> collection = new ArrayList<>();
                        collection.add(uri);
                        pendingIntent=MediaStore.createDeleteRequest(contentResolver2,collection);

                    }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        if (securityException instanceof RecoverableSecurityException){
                            RecoverableSecurityException recoverableSecurityException=(RecoverableSecurityException) securityException;
                            pendingIntent=recoverableSecurityException.getUserAction().getActionIntent();
                        }
                    }

                    if (pendingIntent !=null){
                        IntentSender sender = pendingIntent.getIntentSender();
                        try {
                            mv.requireActivity().startIntentSenderForResult(sender,123,null,0,0,0,null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3:
                if (AppLogger.enabled)
                    Log.i("onScanCompleted",uri.getPath());
                // Mode 3 likewise receives the VideoFragment itself.
                VideoFragment videoFragment = (VideoFragment) obj;
                ContentResolver contentResolver3 = videoFragment.getContext().getContentResolver();
                try{
                    contentResolver3.delete(uri,null,null);

                }
                catch (SecurityException securityException){
                    PendingIntent pendingIntent=null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        ArrayList<Uri> collection = new ArrayList<>();
                        collection.add(uri);
                        pendingIntent=MediaStore.createDeleteRequest(contentResolver3,collection);

                    }else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.Q){
                        if (securityException instanceof RecoverableSecurityException){
                            RecoverableSecurityException recoverableSecurityException=(RecoverableSecurityException) securityException;
                            pendingIntent=recoverableSecurityException.getUserAction().getActionIntent();
                        }
                    }

                    if (pendingIntent != null) {
                        IntentSender intentSender = pendingIntent.getIntentSender();
                        // Unlike the other modes, the request goes through the fragment's
                        // resultLauncher, so the approval result arrives at the callback that
                        // launcher was registered with rather than at onActivityResult.
                        IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
                        videoFragment.resultLauncher.launch(request);
                    }
                }
                break;
            default:
                // Any other mode casts obj to a holder whose owner is a VideoMenuListener and
                // expects that listener's activity to be a FolderToVideoListActivity; this path
                // does not log the uri.
                VideoMenuListener videoMenuListener = (VideoMenuListener) ((androidx.mediarouter.app.OwnerValueClickListener) obj).owner;
                ContentResolver contentResolver4 = ((FolderToVideoListActivity) videoMenuListener.activity).getContentResolver();
                try{
                    contentResolver4.delete(uri,null,null);

                }
                catch (SecurityException securityException){
                    PendingIntent pendingIntent=null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        ArrayList<Uri> collection = new ArrayList<>();
                        collection.add(uri);
                        pendingIntent=MediaStore.createDeleteRequest(contentResolver4,collection);

                    }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        if (securityException instanceof RecoverableSecurityException){
                            RecoverableSecurityException recoverableSecurityException=(RecoverableSecurityException) securityException;
                            pendingIntent=recoverableSecurityException.getUserAction().getActionIntent();
                        }
                    }

                    if (pendingIntent !=null){
                        IntentSender sender = pendingIntent.getIntentSender();
                        try {
                            ((FolderToVideoListActivity) videoMenuListener.activity).startIntentSenderForResult(sender,123,null,0,0,0,null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }

    }


}
