/*
 * Drives one RecyclerView in one of three modes fixed at construction: song rows with a popup
 * menu, theme preview tiles loaded from app assets, or video folder cards mixed with native ad
 * slots. The integer viewType picks the branch in getItemViewType, onCreateViewHolder and
 * onBindViewHolder, while the mode string picks the folder layout, the menu contents or the
 * highlighted theme. The host object is cast to Context, Activity or MusicLibrary depending on the
 * branch, so it must be of every type the chosen branch uses. Rows are read by position from one
 * shared list, and getItemCount reports that list in full.
 */
package app.music.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.mediarouter.app.OwnerValueClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.fragments.FolderFragment;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.jaltanix.customadstimer.AppDataUtils;

import app.dispatch.ActionClickListener;
import app.imaging.ThumbTransform;
import callbacks.MenuCallback;
import app.model.FolderItem;
import app.video.adapters.AdViewHolder;
import app.video.adapters.FolderVideoAdapter;
import app.video.adapters.FolderViewHolder;
import app.video.adapters.ImageTextViewHolder;

import java.io.File;
import java.util.ArrayList;

// viewType 0 lists songs, 1 lists theme previews, any other value lists video folders with native ads
public final class MediaListAdapter extends RecyclerView.Adapter {

   /**
    * Never reassigned, so one adapter cannot switch between row kinds; the folder constructor sets
    * it to 2.
    */
   public final int viewType;
  /**
   * Cast to Activity when a song row builds its popup menu; the folder constructor stores the
   * FolderFragment here.
   */
  public Object owner;
  /**
   * Used as the Context for inflation, Glide and content queries, as an Activity for folder ads,
   * and as a MusicLibrary for song menus.
   */
  public Object host;

      /**
       * Element type follows viewType: SongModel for songs, asset path Strings for themes, and for
       * folders FolderItem entries mixed with other objects that become ad slots.
       */
      public ArrayList items;
  /**
   * Means "Vertical" or "Grid" for folders, the selected theme name for themes, and for songs a
   * list name such as "albums", "artists", "mostplayed", "favourites" or a numeric string.
   */
  public String mode;

   /**
    * Leaves host, items and mode null, so a caller must assign all three before the adapter is
    * attached, or getItemCount and binding throw NullPointerException.
    */
   public MediaListAdapter(int viewType) {
     this.viewType = viewType;
  }

     /**
      * Folder constructor; str must be "Vertical" or "Grid" for folder rows to be created and
      * bound with a layout.
      */
     public MediaListAdapter(Context context, ArrayList arrayList, String str, FolderFragment folderFragment) {
     this.viewType = 2;
     this.host = context;
      this.items = arrayList;
      this.mode = str;
      this.owner = folderFragment;
  }

      @Override
  public int getItemViewType(int i) {
     // Only folder mode tells rows apart: a FolderItem is type 0 and anything else is type 3, the
     // ad slot. Songs and themes use the default type, which is 0.
     switch(this.viewType) {
          case 2:
              if (this.items.get(i) instanceof FolderItem) {
                  return 0;
              }
              return 3;
          default:
               return super.getItemViewType(i);
      }
  }

   @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int param) {
     // The switch is on the adapter's viewType; param, the row type from getItemViewType, matters
     // only on the folder path.
     switch (this.viewType) {
          case 1:
             // Theme tiles inflate from host rather than the parent, so host must already be a
             // Context here.
             View inflate = LayoutInflater.from((Context) this.host).inflate(R.layout.theme_item, viewGroup, false);
             ImageTextViewHolder imageTextViewHolder = new ImageTextViewHolder(inflate);
              imageTextViewHolder.icon = (ImageView) inflate.findViewById(R.id.itemThemeImage);
              imageTextViewHolder.text = (TextView) inflate.findViewById(R.id.itemThemeName);
              return imageTextViewHolder;
          default:
             // Folder rows choose their layout file from mode, list row or grid tile, and both
             // share FolderViewHolder.
             if (param == 0) {
                  if (this.mode.equals("Vertical")) {
                     return new FolderViewHolder(this, LayoutInflater.from((Context) this.host).inflate(R.layout.item_folderlist, viewGroup, false));
                  } else if (this.mode.equals("Grid")) {
                     return new FolderViewHolder(this, LayoutInflater.from((Context) this.host).inflate(R.layout.item_folderlist_grid, viewGroup, false));
                  } else {
                     return null;
                  }
              }
             // Any non-zero row type on the folder path, in practice 3, gets an empty ad container
             // that onBindViewHolder fills.
             View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_container_videos, viewGroup, false);
              return new AdViewHolder(inflate2);
          // Java matches case labels by value, so this branch still handles viewType 0 although it
          // comes after default.
          case 0:
             View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_no_art, viewGroup, false);
              // Child views are looked up once here and cached on the holder, so binding does no
              // findViewById calls.
              VideoItemHolder videoItemHolder = new VideoItemHolder(inflate3);
              videoItemHolder.nameView = (TextView) inflate3.findViewById(R.id.text);
              videoItemHolder.countView = (TextView) inflate3.findViewById(R.id.text1);
              videoItemHolder.lengthView = (TextView) inflate3.findViewById(R.id.trackId);
              videoItemHolder.titleView = (TextView) inflate3.findViewById(R.id.textTime);
              videoItemHolder.iconView = (ImageView) inflate3.findViewById(R.id.albumArtImageView);
              videoItemHolder.container = (android.widget.RelativeLayout) inflate3.findViewById(R.id.click);
              return videoItemHolder;
      }
  }

   @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
      int[] iArr;
     switch (this.viewType) {
           case 1:
              // The theme name is the last path segment without ".webp"; for "themes/Dark.webp"
              // the split gives "Dark.webp" and the name becomes "Dark".
              String replace = ((String) this.items.get(i)).split("/")[((String) this.items.get(i)).split("/").length - 1].replace(".webp", "");
              ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;
               // The tile whose name equals mode is drawn through ThumbTransform, and every other
               // tile is center-cropped, so the two looks set the selected theme apart.
               if (this.mode.equals(replace)) {
                  RequestBuilder requestBuilder = Glide.with((Context) this.host).load("file:///android_asset/" + ((String) this.items.get(i)));
                 ThumbTransform baseTransform = new ThumbTransform((Context) this.host);
                  requestBuilder.apply(new RequestOptions().transform(baseTransform)).into(imageTextViewHolder.icon);
              } else {
                  RequestBuilder transformedBuilder = (RequestBuilder) Glide.with((Context) this.host).load("file:///android_asset/" + ((String) this.items.get(i))).transform(new CenterCrop());
                 transformedBuilder.into(imageTextViewHolder.icon);
              }
              imageTextViewHolder.text.setText(replace);
              // The listener gets the bare theme name, not the position.
              holder.itemView.setOnClickListener(new OwnerValueClickListener(9, this, replace));
              return;
          default:
              // Recomputed from the item, so it must agree with the type used when this holder was
              // created, or the holder casts below fail.
              int itemViewType = getItemViewType(i);

              if (itemViewType == 0) {

                  FolderItem folderItem = (FolderItem) this.items.get(i);
                 FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                  folderViewHolder.nameView.setText(folderItem.name);
                 String str = folderItem.path;
                 String[] strArr2 = str.split("/");
                 // Removes the last path segment to get the folder: "/x/Movies/a.mp4" becomes
                 // "/x/Movies".
                 String replace2 = str.replace("/" + strArr2[strArr2.length - 1], "");
                  TextView textView = folderViewHolder.countView;
                 StringBuilder append = new StringBuilder().append("");
                 File file = new File(replace2);
                 // listFiles returns null when the path is not a readable directory; i2 then stays
                 // 0 and the row shows "0 Files".
                 File[] files = file.listFiles();
                  int i2 = 0;
                  if (files != null) {
                     int length = files.length;
                     int i3 = 0;
                      // i2 serves as the loop index and is then overwritten with the match count.
                      // A folder holding a.mp4, b.mkv and notes.txt shows "2 Files". Matching is
                      // case-sensitive, so "A.MP4" is not counted while ".M2TS" is.
                      while (i2 < length) {
                        File file2 = files[i2];
                          if (file2.getName().endsWith(".mp4")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mkv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".flv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".avi")) {
                             i3++;
                          } else if (file2.getName().endsWith(".wmv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".m4v")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".3gp")) {
                             i3++;
                          } else if (file2.getName().endsWith(".3g2")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mov")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mts")) {
                             i3++;
                          } else if (file2.getName().endsWith(".ogv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".ts")) {
                             i3++;
                          } else if (file2.getName().endsWith(".pva")) {
                             i3++;
                          } else if (file2.getName().endsWith(".webm")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpeg")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpg")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpeg")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpeg")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpeg")) {
                             i3++;
                          } else if (file2.getName().endsWith(".ogg")) {
                             i3++;
                          } else if (file2.getName().endsWith(".drc")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mng")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mng")) {
                             i3++;
                          } else if (file2.getName().endsWith(".M2TS")) {
                             i3++;
                          } else if (file2.getName().endsWith(".m2ts")) {
                             i3++;
                          } else if (file2.getName().endsWith(".yuv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".viv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".amv")) {
                             i3++;
                          } else if (file2.getName().endsWith(".mpe")) {
                             i3++;
                          } else if (file2.getName().endsWith(".svi")) {
                             i3++;
                          } else if (file2.getName().endsWith(".f4p")) {
                             i3++;
                          }
                          i2++;
                      }
                      i2 = i3;
                  }
                  textView.setText(append.append(i2).append(" Files").toString());
                  // Vertical cards show a strip of the folder's videos, queried from MediaStore on
                  // every bind.
                  if (this.mode.equals("Vertical")) {
                        String[] selectionArgs = {((FolderItem) this.items.get(i)).bucketId};
                       Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                       String[] projection = {"_data"};
                       ArrayList<String> arrayList = new ArrayList<>();
                       // Selects every video in the same MediaStore bucket, newest first by
                       // date_added.
                       Cursor cursor = ((Context) this.host).getContentResolver().query(uri, projection, "bucket_id =?", selectionArgs, "date_added DESC");
                       if (cursor != null) {
                           while (cursor.moveToNext()) {
                              String string = cursor.getString(cursor.getColumnIndex(projection[0]));
                               // Drops paths missing on disk and repeated paths, keeping the
                               // newest-first order of first appearance.
                               if (new File(string).exists() && !arrayList.contains(string)) {
                                   arrayList.add(string);
                               }
                           }
                           cursor.close();
                       }
                      // Each bind builds a new FolderVideoAdapter on a copy of the list, and
                      // setAdapter replaces whatever a recycled holder carried.
                      ArrayList arrayList3 = new ArrayList(arrayList);
                      FolderVideoAdapter folderVideoAdapter = new FolderVideoAdapter();
                      folderVideoAdapter.context = (Context) this.host;
                      folderVideoAdapter.items = arrayList3;
                      // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the videos scroll
                      // sideways inside the vertical list.
                      folderViewHolder.videosList.setLayoutManager(new LinearLayoutManager((Context) this.host, 0, false));
                      folderViewHolder.videosList.setAdapter(folderVideoAdapter);
                      // The more button gets the row position as it was at bind time.
                      folderViewHolder.moreButton.setOnClickListener(new ItemClickListener(i, 2, this));
                  } else if (this.mode.equals("Grid")) {
                      // Holders are recycled, so the icon is hidden explicitly for other names, or
                      // a Camera or Videos icon would stay on an unrelated tile; 0 is View.VISIBLE
                      // and 8 is View.GONE.
                      if (folderItem.name != null) {
                          if (folderItem.name.equals("Camera")) {
                              folderViewHolder.iconView.setVisibility(0);
                              folderViewHolder.iconView.setImageResource(R.drawable.ic_g_camera);
                          } else if (folderItem.name.equals("Videos")) {
                              folderViewHolder.iconView.setVisibility(0);
                              folderViewHolder.iconView.setImageResource(R.drawable.ic_g_video);
                          } else {
                              folderViewHolder.iconView.setVisibility(8);
                          }
                      } else {
                          folderViewHolder.iconView.setVisibility(8);
                      }
                      // Grid tiles react to a tap anywhere on the tile rather than through the
                      // more button.
                      holder.itemView.setOnClickListener(new app.list.ItemClickListener(i, 6, this));
                  }
              } else if (getItemViewType(i) == 3) {
                  // The ad loader gets the whole item list and the position along with the
                  // holder's ad and shimmer layouts.
                  AppDataUtils.loadRecyclerNativeAd((Activity) this.host, ((AdViewHolder) holder).adLayout, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_FOLDER_FRAGMENT_FOLDERS, this.items, i);
              }
              return;
          case 0:
              SongModel mostPlayed = (SongModel) this.items.get(i);
              String duration = mostPlayed.getDuration();
              String artist = mostPlayed.getArtist();
              String fileName = mostPlayed.getFileName();
              String title = mostPlayed.getTitle();
             VideoItemHolder videoItemHolder = (VideoItemHolder) holder;
              // Shows the 1-based adapter position as a track number, so the third row shows "3".
              videoItemHolder.lengthView.setText("" + (videoItemHolder.getAdapterPosition() + 1));
              // A null title falls back to the file name.
              if (title == null) {
                  title = fileName;
              }
              videoItemHolder.nameView.setText(title);
              // Artist lists show the trimmed album on the second line, and all other lists show
              // the artist.
              if (this.mode.equals("artists")) {
                  videoItemHolder.countView.setText(mostPlayed.getAlbum().trim());
              } else {
                  videoItemHolder.countView.setText(artist);
              }
              videoItemHolder.titleView.setText(duration);
             Activity activity = (Activity) this.owner;
             View iconView = videoItemHolder.iconView;
             PopupMenu popupMenu = new PopupMenu(activity, iconView);
              String str2 = this.mode;
              // a mode made of an optional '-' followed only by digits also gets the remove item
              int start = str2.startsWith("-") ? 1 : 0;
              // "-12" and "7" count as numeric, while "-" and "" do not, because at least one
              // digit must follow the optional sign.
              boolean numeric = str2.length() > start;
              for (int pos = start; pos < str2.length(); pos++) {
                  char ch = str2.charAt(pos);
                  if (ch < '0' || ch > '9') {
                      numeric = false;
                      break;
                  }
              }
              // Only the array length is chosen here; the steps below always write slots 0 to 3,
              // then 4 to 5 for albums and artists or 4 to 6 for every other mode, so those other
              // modes need length 7 or 8.
              if (str2.equals("albums") || str2.equals("artists")) {
                  iArr = new int[6];
                  // 6 items
              } else if (str2.equals("mostplayed")) {
                  iArr = new int[7];
                  // 7 items
              } else if (!numeric && !str2.equals("favourites")) {
                  // This array is prefilled, and the writes below store the same ids in the same
                  // slots, so it matches the "mostplayed" layout.
                  iArr = new int[]{R.id.play_next_musicUtils, R.id.shuffle_play_musicUtils, R.id.add_to_queue_musicUtils, R.id.add_to_playlist_musicUtils, R.id.goto_album_musicUtils, R.id.goto_artist_musicUtils, R.id.info_musicUtils};
                  // 7 items
              } else {
                  // Numeric modes and "favourites" get play next, shuffle, queue, playlist, go to
                  // album, go to artist and info, with remove in slot 7.
                  iArr = new int[8];
                  // 8 items
                  iArr[7] = R.id.remove_musicUtils;
              }
              iArr[0] = R.id.play_next_musicUtils;
              iArr[1] = R.id.shuffle_play_musicUtils;
              iArr[2] = R.id.add_to_queue_musicUtils;
              iArr[3] = R.id.add_to_playlist_musicUtils;
              // Albums drop go to album and artists drop go to artist, each leaving six items;
              // every other mode keeps both.
              if (this.mode.equals("albums")) {
                  iArr[4] = R.id.goto_artist_musicUtils;
                  iArr[5] = R.id.info_musicUtils;
              } else if (!this.mode.equals("artists")) {
                  iArr[4] = R.id.goto_album_musicUtils;
                  iArr[5] = R.id.goto_artist_musicUtils;
                  iArr[6] = R.id.info_musicUtils;
              } else {
                  iArr[4] = R.id.goto_album_musicUtils;
                  iArr[5] = R.id.info_musicUtils;
              }
              ((MusicLibrary) this.host).setupPopupMenu(popupMenu, iArr);
              // The menu callback gets this adapter, the holder and the bound song, so item
              // actions apply to this row's song.
              popupMenu.setOnMenuItemClickListener(new MenuCallback(this, videoItemHolder, mostPlayed, 6));
              iconView.setOnClickListener(new androidx.mediarouter.app.b_2(popupMenu, 4));
              ActionClickListener actionClickListener = new ActionClickListener(6, this, videoItemHolder);
              // A tap on the row container goes through ActionClickListener with this adapter and
              // the holder, apart from the album art view.
              videoItemHolder.container.setOnClickListener(actionClickListener);
              return;
     }
  }

   @Override
  public final int getItemCount() {
     // Every viewType reports the full list size, so ad slots in folder mode count as rows.
     switch (this.viewType) {
           case 0:
               return this.items.size();
          case 1:
               return this.items.size();
          default:
               return this.items.size();
      }
  }

}
