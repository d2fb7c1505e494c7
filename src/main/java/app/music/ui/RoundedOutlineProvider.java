/*
 * Outline provider that clips a view to a rectangle covering its full width and height with
 * rounded corners. The corner radius is chosen by the mode given at construction.
 */
package app.music.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
   public final int cornerMode;

   public RoundedOutlineProvider(int cornerMode) {
      this.cornerMode = cornerMode;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      // Modes 1, 6, 7 and 8 use a 40-pixel radius. Modes 0, 2 to 5 and any other value use 20, so
      // SongAdapter's modes 0 and 3 both round by 20.
      switch(this.cornerMode) {
      case 0:
         // getHeight() is already an int, so Math.round returns the same value.
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 20.0F);
         break;
      case 1:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 40.0F);
         break;
      case 2:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 20.0F);
         break;
      case 3:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 20.0F);
         break;
      case 4:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 20.0F);
         break;
      case 5:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 20.0F);
         break;
      case 6:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 40.0F);
         break;
      case 7:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 40.0F);
         break;
      case 8:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 40.0F);
         break;
      default:
         outline.setRoundRect(0, 0, view.getWidth(), Math.round(view.getHeight()), 20.0F);
      }

   }
}
