/*
 * Forwards a fetched folder to the activity. When a folder fetch completes, the folder's images
 * list and title go to setImageAdapter, which shows that folder's images.
 */
package app.gallery;

import com.jaltanix.customGallery.ui.imagepicker.CustomGalleyActivity;

import listeners.FolderSelectListener;
import models.FolderItem;

import java.util.ArrayList;

public final class ImagesFetchListener implements FolderSelectListener {
   public final CustomGalleyActivity activity;


   public ImagesFetchListener(CustomGalleyActivity activity) {

      this.activity = activity;
   }


   @Override
   public void onFetchCompleted(FolderItem folderItem) {
      CustomGalleyActivity customVideoPickerActivity = activity;
      ArrayList videoList = folderItem.images;
      String folderName = folderItem.title;
      customVideoPickerActivity.setImageAdapter(videoList, folderName);
   }
}
