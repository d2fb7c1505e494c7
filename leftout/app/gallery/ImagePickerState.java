/*
 * Bottom-sheet state that extends the base state (selected tab and pending-hide flag) with a
 * presenter, a Handler and a media session handle.
 */
package app.gallery;

import android.os.Handler;
import android.support.v4.media.session.MediaSessionHandle;

import analytics.internal.BaseBottomSheetState;

import presenters.GalleryPresenter;

public final class ImagePickerState extends BaseBottomSheetState {
   public GalleryPresenter presenter;

   public Handler handler;
   public MediaSessionHandle mediaSession;


   public ImagePickerState(int selectedTab, boolean pendingBellowSliderHide) {
      super(selectedTab, pendingBellowSliderHide);
   }
}
