/*
 * Describes an image through a drawable, a Uri and a scale. Width and height default to -1 unless
 * a subclass overrides them.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class MediaImage {
   public abstract Drawable getDrawable();

   public int getDesiredWidth() {
      return -1;
   }

   public int getDesiredHeight() {
      return -1;
   }

   public abstract Uri getUri();

   public abstract double getScale();
}
