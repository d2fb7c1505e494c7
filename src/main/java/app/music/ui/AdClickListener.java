package app.music.ui;

import android.view.View;

import com.google.android.gms.internal.ads.mn;

/**
 * Every kind calls ad.f(), so kind does not change what a click does.
 */
public final class AdClickListener implements View.OnClickListener {
   public final int kind;
   public final mn ad;

   public AdClickListener(mn ad, int kind) {
      this.kind = kind;
      this.ad = ad;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         this.ad.f();
         break;
      case 1:
         this.ad.f();
         break;
      case 2:
         this.ad.f();
         break;
      case 3:
         this.ad.f();
         break;
      case 4:
         this.ad.f();
         break;
      default:
         this.ad.f();
      }

   }
}
