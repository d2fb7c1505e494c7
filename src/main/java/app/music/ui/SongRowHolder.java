/*
 * Caches one song row's title, artist, cover and menu-anchor views for SongAdapter mode 0.
 */
package app.music.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class SongRowHolder {
   public TextView artist;
   public ImageView cover;
   public TextView title;
   public ImageView albumArt;
}
