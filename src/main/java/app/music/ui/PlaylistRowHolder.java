/*
 * Plain holder for a list row's two text views and two image views.
 */
package app.music.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class PlaylistRowHolder {
   public TextView artist;
   public ImageView cover;
   public TextView title;
   public ImageView albumArt;
}
