/*
 * One click listener class serves three toolbar buttons, chosen by the action code fixed at
 * construction. Code 0 goes back, code 1 captures an image through the permission check, and any
 * other value calls onDone.
 */
package app.gallery;

import android.view.View;

import com.jaltanix.customGallery.ui.imagepicker.CustomGalleyActivity;

public final class ToolbarClickListener implements View.OnClickListener {
   public final CustomGalleyActivity activity;
   public final int action;


   public ToolbarClickListener(CustomGalleyActivity activity, int action) {

      this.action = action;
      this.activity = activity;
   }


   @Override
   public final void onClick(View v) {
      int action = this.action;
      CustomGalleyActivity customVideoPickerActivity = activity;
      switch (action) {
         case 0:
            // Back
            customVideoPickerActivity.onBackPressed();
            break;
         case 1:
            // Capture image
            customVideoPickerActivity.captureImageWithPermission();

            break;
         // Any code other than 0 or 1 lands here, so a new button needs its own case above this
         // one.
         default:
            // Done
            customVideoPickerActivity.onDone();
            break;
      }
   }
}
