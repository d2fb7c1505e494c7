/*
 * Click listener that opens the popup menu it holds whenever its view is clicked.
 */
package app.music.ui;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * Every kind calls ad.show(), so kind does not change what a click does.
 */
public final class AdClickListener implements View.OnClickListener {
   public final int kind;
   public final PopupMenu ad;

   /**
    * SongAdapter attaches one of these to each row's menu anchor, passing kind 0 in its library
    * mode and 3 in its list mode.
    */
   public AdClickListener(PopupMenu ad, int kind) {
      this.kind = kind;
      this.ad = ad;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         this.ad.show();
         break;
      case 1:
         this.ad.show();
         break;
      case 2:
         this.ad.show();
         break;
      case 3:
         this.ad.show();
         break;
      case 4:
         this.ad.show();
         break;
      default:
         this.ad.show();
      }

   }
}
