/*
 * A RelativeLayout with only the Context constructor and no added behaviour.
 */
package app.media;

import android.content.Context;
import android.widget.RelativeLayout;

public final class OverlayLayout extends RelativeLayout {
   public OverlayLayout(Context context) {
      super(context);
   }
}
