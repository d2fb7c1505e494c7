/*
 * Handles clicks on three kinds of dialog button, picked by the mode set in the constructor. Mode
 * 0 sends a typed review with its star rating to a store server through Retrofit and logs it to
 * Firebase Analytics. Mode 1 deletes a downloaded entry from the movie history list, and any other
 * mode deletes a file from the video list. The target field holds the owning controller or
 * fragment, extra holds the text field, history record or file path, and position holds the rating
 * or list index. Both delete modes dismiss the dialog first, while the review mode passes the
 * dialog on to its response callback.
 */
package app.dispatch;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.renranex.video.player.R;
import com.renranex.video.player.fragments.MovieHistoryFragment;
import com.renranex.video.player.fragments.VideoFragment;
import com.renranex.video.player.models.subModel;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.downloader.Pump;
import com.jaltanix.customadstimer.AppDataUtils;

import holder.RetrofitHolder;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import model.VideoItem;

import prefs.PrefsHelper;

import app.util.ActionDispatcher;

import service.ApiService;

/** Click listener for the review dialog and the video delete dialogs. */
public final class ClickActionListener implements View.OnClickListener {

  /**
   * Selects the branch in onClick: 0 is the review, 1 is the history delete, and any other value
   * is the video delete.
   */
  public final int mode;
  public final Object target;
  public final Dialog dialog;
  /**
   * Holds the star rating in mode 0 and the list index of the clicked item in the delete modes.
   */
  public final int position;
  /**
   * Holds an EditText in mode 0, a VideoItem in mode 1 and a String file path otherwise; onClick
   * casts it by mode, so a mismatched type throws ClassCastException.
   */
  public final Object extra;

  /** Creates a listener for the review dialog. */
  public ClickActionListener(StarRatingController starRatingController, EditText editText, int value, Dialog dialogReview) {
    mode = 0;
    this.target = starRatingController;
    this.extra = editText;
    this.position = value;
    dialog = dialogReview;
  }

  @Override
  public void onClick(View view) {
    int value = position;
    Object extra = this.extra;
    Dialog dialog = this.dialog;
    Object target = this.target;
    switch (mode) {
      case 0:
		StarRatingController starRatingController = (StarRatingController) target;

		// Empty text shows a toast and sends nothing, while text made only of spaces counts as not
		// empty and is sent.
		if (!((EditText)extra).getText().toString().equals("")) {
		  String reviewText;
		  if (!((EditText)extra).getText().toString().equals("")) {
			reviewText = " " + ((EditText)extra).getText().toString().toLowerCase();
		  } else {
			reviewText = "";
		  }

		  Bundle bundle2 = new Bundle();
		  // The logged value is lower-cased with a leading space, so "Nice App" is logged as "
		  // nice app".
		  bundle2.putString("REVIEW", reviewText);
		  FirebaseAnalytics.getInstance(starRatingController.activity).logEvent("Review", bundle2);
		  OkHttpClient factory = new OkHttpClient();
		  Handler handler = AppDataUtils.mainHandler;
		  // The store domain is read again from preferences on every click; an empty value reuses
		  // the cached Retrofit instance, and any other value builds a new instance and caches it.
		  RetrofitHolder.retrofit_env = PrefsHelper.getValue("store_domain");
		  Retrofit retrofit_local;
		  if (RetrofitHolder.retrofit_env.equals("")) {
			retrofit_local = RetrofitHolder.retrofitInstance;
		  } else {
			  Retrofit.Builder builder = new Retrofit.Builder();
			  builder.baseUrl(RetrofitHolder.retrofit_env);
			  // The review answer is read as a raw body, so Gson is the only converter needed.
			  Gson jsonParser = new Gson();
			  builder.addConverterFactory(GsonConverterFactory.create(jsonParser));
			  builder.callFactory(factory);
			  retrofit_local = builder.build();
			  RetrofitHolder.retrofitInstance = retrofit_local;
		  }
		  String deviceName = Build.BRAND + " - " + Build.MODEL;
		  ApiService api_ServiceR = retrofit_local.create(ApiService.class);

		  // The request carries the app id, the star value, a device name of the form "BRAND -
		  // MODEL" and the lower-cased review without the leading space; an app_id preference that
		  // is not a decimal integer makes parseInt throw NumberFormatException.
		  subModel req_Model_r = new subModel(Integer.parseInt(PrefsHelper.getValue("app_id")), value, deviceName, ((EditText)extra).getText().toString().toLowerCase());
		  // The call runs asynchronously, and the dialog goes to the callback instead of being
		  // dismissed here.
		  api_ServiceR.submitReview(PrefsHelper.getValue("store_api_key"), req_Model_r).enqueue(new ActionDispatcher(1, starRatingController, dialog));
		} else {
		  Toast.makeText(starRatingController.activity, R.string.please_give_feedback, Toast.LENGTH_SHORT).show();
		}

        break;
      case 1:
          MovieHistoryFragment movieHistoryFragment = (MovieHistoryFragment) target;
          dialog.dismiss();
          VideoItem video_record = (VideoItem) extra;
          // The file name taken from the link is the shared key for the DLinkInfo preferences, the
          // saved download list and the downloader id.
          String fileName = MovieHistoryFragment.extractFileName(video_record.link);
          SharedPreferences.Editor editor = movieHistoryFragment.appContext.getSharedPreferences("DLinkInfo", Context.MODE_PRIVATE).edit();
          editor.remove(fileName);
          editor.apply();
          ArrayList<String> dataFromPM = movieHistoryFragment.getDataFromPM();
          // After a removal the index steps back, so the element that slides into the gap is still
          // checked; the list is saved after each match, so two matches mean two saves.
          for (int it = 0; it < dataFromPM.size(); it++) {
            if (dataFromPM.get(it).contains(fileName)) {
              dataFromPM.remove(it);
              it--;
              movieHistoryFragment.saveDataListPM(dataFromPM);
            }
          }
          // Removes by index, so position must still match the adapter's order.
          movieHistoryFragment.adapter.items.remove(value);
          movieHistoryFragment.adapter.notifyDataSetChanged();
          // The download is paused, then deleted, both by the same file-name id.
          Pump.pause(fileName);
          Pump.deleteById(fileName);

          // With no current path, or no file at that path, only the success toast appears and no
          // file or start-over entry is touched.
          if (movieHistoryFragment.currentPath == null || !new File(movieHistoryFragment.currentPath).exists()) {
            Toast.makeText(movieHistoryFragment.appContext, movieHistoryFragment.getResources().getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT).show();
          } else {
            // On API level 30 and above, all-files access lets the file be deleted directly;
            // without that access a media scan of the path is started, with ScanDeleteListener and
            // code 2 as its completion listener.
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    Helper.deleteVideo(movieHistoryFragment.getContext(), movieHistoryFragment.currentPath);
                } else {
                    MediaScannerConnection.scanFile(movieHistoryFragment.getActivity(), new String[]{movieHistoryFragment.currentPath}, null, new com.renranex.video.player.fragments.ScanDeleteListener(movieHistoryFragment, 2));
                }
            } else Helper.deleteVideo(movieHistoryFragment.getContext(), movieHistoryFragment.currentPath);

            String url = video_record.path;
            VideoHistoryDbHelper videoHistoryDbHelper = new VideoHistoryDbHelper(movieHistoryFragment.appContext);
            // The start-over entry is removed only when the record's path is in that list; the
            // record's path is used here, while its link gave the file name.
            if (!videoHistoryDbHelper.isNotInStartOver(url)) {
              videoHistoryDbHelper.removeStartOver(url);
            }
          }
        break;
      default:
        // Every mode other than 0 and 1 ends up in this branch.
        VideoFragment videoFragment = (VideoFragment) target;
        dialog.dismiss();
        String videoPath = (String) extra;
        // If the path no longer exists, the dialog closes and nothing else happens.
        if (new File(videoPath).exists()) {
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    if (Helper.deleteVideo(videoFragment.getContext(), videoPath)) {
                        // The entry is dropped only after deleteVideo reports success; if the
                        // adapter is then empty, the list is detached and the empty message is
                        // shown.
                        videoFragment.selectedVideoPaths.remove(value);
                        videoFragment.videoAdapter.notifyDataSetChanged();
                        if (videoFragment.videoAdapter.getItems().isEmpty()) {
                            videoFragment.rvVideos.setAdapter(null);
                            videoFragment.txtNoVideos.setVisibility(View.VISIBLE);
                        }
                    } else Toast.makeText(videoFragment.getContext(), videoFragment.getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                } else {
                    // The index is stored on the fragment so it is still there after the scan,
                    // whose completion listener receives the fragment and code 3.
                    videoFragment.pendingAction = value;
                    MediaScannerConnection.scanFile(videoFragment.getActivity(), new String[]{videoPath}, null, new com.renranex.video.player.fragments.ScanDeleteListener(videoFragment, 3));
                }
            } else {
                if (Helper.deleteVideo(videoFragment.getContext(), videoPath)) {
                    videoFragment.selectedVideoPaths.remove(value);
                    videoFragment.videoAdapter.notifyDataSetChanged();
                    if (videoFragment.videoAdapter.getItems().isEmpty()) {
                        videoFragment.rvVideos.setAdapter(null);
                        videoFragment.txtNoVideos.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(videoFragment.getContext(), videoFragment.getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                }
            }
        }
        break;
    }
  }

  /** Creates a listener for one of the delete dialogs. */
  public ClickActionListener(Fragment fragment, Dialog dialog, Object extra, int position, int mode) {
    this.mode = mode;
    this.target = fragment;
    this.dialog = dialog;
    this.extra = extra;
    this.position = position;
  }
}
