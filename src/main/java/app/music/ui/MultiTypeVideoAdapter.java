/*
 * Binds one RecyclerView list in one of several modes fixed at construction: songs (0), video file
 * paths (1), folder video models (2), or locked video models (any other value). Every adapter
 * callback switches on mode. getItemCount picks the backing list. In modes 1 to 3, getItemViewType
 * marks entries of the mode's model type as 0 and anything else as 3. onCreateViewHolder inflates
 * a content row or an ad container for that type, and onBindViewHolder fills the row or hands the
 * ad slot to AppDataUtils. The public fields must be set before the RecyclerView queries the
 * adapter, and context must be an Activity because the song and ad paths cast it.
 */
package app.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.emoji2.text.AlbumArtLoader;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ActionClickListener;
import callbacks.VideoClickListener;
import com.bumptech.glide.Glide;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.FolderToVideoListActivity;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.models.FolderToVideoModel;
import com.renranex.video.player.models.LockedVideoModel;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;
import com.jaltanix.customadstimer.AppDataUtils;
import songs.SongHolder;
import prefs.AppPrefs;
import transforms.ThumbnailTransformation;
import app.video.adapters.AdViewHolder;
import app.video.adapters.AdapterClickListener;
import app.video.adapters.FolderMenuListener;
import app.video.adapters.FolderVideoViewHolder;
import app.video.adapters.LockedVideoViewHolder;
import app.video.adapters.ThumbnailLoadListener;
import app.video.adapters.VideoItemClickListener;
import app.video.adapters.VideoViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class MultiTypeVideoAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide loads, inflation, colours and preferences; the song and ad bind paths cast it
     * to Activity.
     */
    public Context context;
    /**
     * Backing list for modes 0 to 2, holding SongModel, String paths or FolderToVideoModel
     * entries; in modes 1 and 2 any entry of another type is shown as an ad slot.
     */
    public ArrayList items;
    /**
     * Backing list for the locked mode, declared as Object and cast to ArrayList wherever it is
     * read, so any other value fails at the first count or bind.
     */
    public Object lockedVideos;
    public Object folderSource;
    /**
     * Only the mode 0 bind reads this, casting it to AppPrefs to get the stored playing position.
     */
    public Object prefsHolder;
    // 0: songs, 1: video paths, 2: folder videos, otherwise locked videos
    public final int mode;

    /**
     * Leaves every other field null, so the caller must assign context, the list for this mode
     * and, for mode 0, prefsHolder before the adapter is attached.
     */
    public MultiTypeVideoAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Always builds mode 2. The last two arguments land in folderSource and prefsHolder, so
     * prefsHolder here is not an AppPrefs and must not reach the mode 0 bind path.
     */
    public MultiTypeVideoAdapter(Context context, ArrayList videoModelArrayList, ArrayList videoModelArrayList1, VideoClickListener videoClickListener, FolderMenuListener folderMenuListener) {
        mode = 2;
        this.context = context;
        this.items = videoModelArrayList;
        this.lockedVideos = videoModelArrayList1;
        this.folderSource = videoClickListener;
        this.prefsHolder = folderMenuListener;
    }

    /**
     * Keeps only String entries in their order, so in mode 1 it returns the video paths without
     * the ad-slot entries; an empty items list gives an empty result.
     */
    public ArrayList getStringItems() {
        ArrayList filterVideoList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof String) {
                filterVideoList.add(items.get(i));
            }
        }
        return filterVideoList;
    }

    @Override
    public int getItemCount() {
        // Modes 0 to 2 count items and every other mode counts lockedVideos, matching the list
        // each bind branch reads.
        switch (mode) {
            case 0: {
                return items.size();
            }
            case 1: {
                return items.size();
            }
            case 2: {
                return items.size();
            }
            default: {
                return ((ArrayList) lockedVideos).size();
            }
        }
    }

    // view type 0 is a content row, 3 is an ad slot
    @Override
    public int getItemViewType(int position) {
        // Mode 0 and modes above 3 fall through to the base class, which returns 0, so they never
        // produce ad slots.
        switch (mode) {
            case 1:
                return items.get(position) instanceof String ? 0 : 3;
            case 2:
                return items.get(position) instanceof FolderToVideoModel ? 0 : 3;
            case 3:
                return ((ArrayList) lockedVideos).get(position) instanceof LockedVideoModel ? 0 : 3;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                SongHolder songHolder = (SongHolder) holder;
                SongModel song = (SongModel) this.items.get(position);
                String duration = song.getDuration();
                String artist = song.getArtist();
                String fileName = song.getFileName();
                String title = song.getTitle();
                // A song without a title falls back to its file name.
                if (title != null) {
                    fileName = title;
                }
                // The song path needs an Activity context, and it creates a new art loader on
                // every bind.
                Activity activity = (Activity) this.context;
                AlbumArtLoader albumArtLoader = new AlbumArtLoader(activity, 2, false);
                albumArtLoader.loadCover(song.getAlbumID(), songHolder.artView);
                // Clips the cover art to a rounded outline of radius 5.
                songHolder.artView.setOutlineProvider(new RoundedOutlineProvider(5));
                songHolder.artView.setClipToOutline(true);
                songHolder.titleView.setText(fileName);
                songHolder.artistView.setText(artist);
                songHolder.durationView.setText(duration);
                // Highlights the row whose position equals the stored musicID; when nothing is
                // stored, the default 0 highlights the first row. The match is by list position,
                // so reordering the list moves the highlight.
                if (position == ((SharedPreferences) ((AppPrefs) this.prefsHolder).prefs).getInt("musicID", 0)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    int color;
                    // A missing accentColor preference reads as orange, any unrecognised name gets
                    // pink, and cyan maps to the player accent colour.
                    switch (sharedPreferences.getString("accentColor", "orange")) {
                        case "green":
                            color = R.color.green;
                            break;
                        case "purple":
                            color = R.color.purple;
                            break;
                        case "grey":
                            color = R.color.grey;
                            break;
                        case "cyan":
                            color = R.color.playerAccent;
                            break;
                        case "yellow":
                            color = R.color.yellow;
                            break;
                        case "orange":
                            color = R.color.orange;
                            break;
                        case "red":
                            color = R.color.red;
                            break;
                        default:
                            color = R.color.pink;
                            break;
                    }
                    songHolder.titleView.setTextColor(ContextCompat.getColor(activity, color));
                } else {
                    // Non-matching rows must reset the colour because a recycled holder keeps the
                    // highlight from its previous binding.
                    songHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.textColorTitle));
                }
                songHolder.menuView.setOnClickListener(new ActionClickListener(5, this, songHolder));
                return;
            }
            case 1: {
                // The list may mix String paths with other entries, and getItemViewType decides
                // which positions are ad slots.
                int itemViewType = getItemViewType(position);
                Context context = this.context;
                if (itemViewType == 0) {
                    ArrayList arrayList = this.items;
                    Glide.with(context).load((String) arrayList.get(position)).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).into(((VideoViewHolder) holder).thumbnail);
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    File file = new File((String) arrayList.get(position));
                    // lengthText is wired to the itemDisplayName view in onCreateViewHolder, so
                    // the file name lands in the display-name slot.
                    videoViewHolder.lengthText.setText(file.getName());
                    videoViewHolder.sizeText.setText(Helper.formatFileSize(file.length()));
                    // The folder label is the second-to-last path segment: "/sdcard/Movies/a.mp4"
                    // splits into four parts, and index 2 gives "Movies". The path needs at least
                    // one slash, or the index becomes -1.
                    String[] split = ((String) arrayList.get(position)).split("/");
                    int parseInt = ((String) arrayList.get(position)).split("/").length;
                    videoViewHolder.folderText.setText(split[parseInt - 2]);
                    String str3;
                    String str4;
                    String str5;
                    // Metadata is read synchronously on the binding thread, again each time the
                    // row is bound.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource((String) arrayList.get(position));
                        str3 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        str4 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        str5 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    } catch (Exception e2) {
                        // On any failure the duration becomes "0" and the resolution is left
                        // unknown, so the row shows duration 0 and the label "-".
                        str3 = "0";
                        str5 = null;
                        str4 = null;
                    } finally {
                        try {
                            // Runs in finally so the retriever is released whether or not
                            // extraction succeeded.
                            mediaMetadataRetriever.release();
                        } catch (Exception e4) {
                            // nothing more to free
                        }
                    }
                    long j = 0L;
                    try {
                        j = Long.parseLong(str3);
                    } catch (NumberFormatException e3) {
                        // an unreadable duration is shown as zero
                    }
                    // If either dimension is missing, the resolution counts as unknown.
                    if (str5 == null || str4 == null) {
                        videoViewHolder.resolutionText.setText("-");
                    } else {
                        int parseInt2 = Integer.parseInt(str4);
                        int parseInt3 = Integer.parseInt(str5);
                        // Buckets are tested smallest first and each needs both width and height
                        // within its limits. So 1920 by 1080 fails the 720p test and lands in
                        // 1080p, while 1080 by 1920 exceeds every height limit and shows "-".
                        if (parseInt2 <= 128 && parseInt3 <= 96) {
                            videoViewHolder.resolutionText.setText("96p");
                        } else if (parseInt2 <= 160 && parseInt3 <= 120) {
                            videoViewHolder.resolutionText.setText("120p");
                        } else if (parseInt2 <= 256 && parseInt3 <= 144) {
                            videoViewHolder.resolutionText.setText("144p");
                        } else if (parseInt2 <= 320 && parseInt3 <= 180) {
                            videoViewHolder.resolutionText.setText("180p");
                        } else if (parseInt2 <= 426 && parseInt3 <= 240) {
                            videoViewHolder.resolutionText.setText("240p");
                        } else if (parseInt2 <= 480 && parseInt3 <= 272) {
                            videoViewHolder.resolutionText.setText("288p");
                        } else if (parseInt2 <= 640 && parseInt3 <= 360) {
                            videoViewHolder.resolutionText.setText("360p");
                        } else if (parseInt2 <= 960 && parseInt3 <= 480) {
                            videoViewHolder.resolutionText.setText("480p");
                        } else if (parseInt2 <= 1280 && parseInt3 <= 720) {
                            videoViewHolder.resolutionText.setText("720p");
                        } else if (parseInt2 <= 2560 && parseInt3 <= 1080) {
                            videoViewHolder.resolutionText.setText("1080p");
                        } else {
                            videoViewHolder.resolutionText.setText("-");
                        }
                    }
                    // nameText is wired to the itemLength view, so the formatted duration lands in
                    // the length slot.
                    videoViewHolder.nameText.setText(Helper.formatDuration(j));
                    // Whole-row clicks use action 0 and the option area uses action 1 on the same
                    // listener class.
                    videoViewHolder.itemView.setOnClickListener(new VideoItemClickListener(this, position, holder, 0));
                    videoViewHolder.optionLayout.setOnClickListener(new VideoItemClickListener(this, position, holder, 1));
                    return;
                } else if (getItemViewType(position) == 3) {
                    // The ad slot receives the whole items list and its position, along with the
                    // placement key for this screen.
                    AppDataUtils.loadRecyclerNativeAd((Activity) context, ((AdViewHolder) holder).adLayout, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_FAVOURITE_ACTIVITY_VIDEOS, this.items, position);
                    return;
                }
                return;
            }
            case 2: {
                int itemViewType2 = getItemViewType(position);
                Context context2 = this.context;
                if (itemViewType2 == 0) {
                    // The load listener gets this holder and code 0, while the locked branch
                    // passes code 1.
                    Glide.with(context2).load(((FolderToVideoModel) this.items.get(position)).getVideoFiles()).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).listener(new ThumbnailLoadListener(holder, 0)).into(((FolderVideoViewHolder) holder).thumbnail);
                    ((FolderVideoViewHolder) holder).folderNameText.setText(FolderToVideoListActivity.folderName);
                    FolderVideoViewHolder folderVideoViewHolder = (FolderVideoViewHolder) holder;
                    long videoLengths = ((FolderToVideoModel) this.items.get(position)).getVideoLengths();
                    // Splits milliseconds into hours, remaining minutes and remaining seconds. For
                    // example, 3723000 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3
                    // seconds, shown as 01:02:03. Hours are not capped, so 100 hours prints three
                    // digits.
                    folderVideoViewHolder.lengthText.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(videoLengths), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(videoLengths) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(videoLengths))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(videoLengths) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoLengths)))));
                    FolderVideoViewHolder folderVideoViewHolder2 = (FolderVideoViewHolder) holder;
                    // Divides by 1024 up to four times and picks the largest unit whose value is
                    // strictly above 1. For example, 5242880 bytes gives 5120 KB and then 5 MB,
                    // shown as 5.00 MB. Exactly 1024 bytes gives 1.0 KB, which is not above 1, so
                    // it shows 1024.00 Bytes.
                    double videoSizes = ((FolderToVideoModel) this.items.get(position)).getVideoSizes();
                    double d = videoSizes / 1024.0d;
                    double d2 = d / 1024.0d;
                    double d3 = d2 / 1024.0d;
                    double d4 = d3 / 1024.0d;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    folderVideoViewHolder2.sizeText.setText(d4 > 1.0d ? decimalFormat.format(d4).concat(" TB") : d3 > 1.0d ? decimalFormat.format(d3).concat(" GB") : d2 > 1.0d ? decimalFormat.format(d2).concat(" MB") : d > 1.0d ? decimalFormat.format(d).concat(" KB") : decimalFormat.format(videoSizes).concat(" Bytes"));
                    ((FolderVideoViewHolder) holder).nameText.setText(((FolderToVideoModel) this.items.get(position)).getVideoNames());
                    ((FolderVideoViewHolder) holder).resolutionText.setText(((FolderToVideoModel) this.items.get(position)).getVideoResolution());
                    ((FolderVideoViewHolder) holder).itemView.setOnClickListener(new AdapterClickListener(this, position, holder, 0));
                    return;
                } else if (getItemViewType(position) == 3) {
                    AppDataUtils.loadRecyclerNativeAd((Activity) context2, ((AdViewHolder) holder).adLayout, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_FOLDER_TO_VIDEOS_ACTIVITY, items, position);
                    return;
                }
                return;
            }
            default: {
                // Locked rows read lockedVideos rather than items, matching getItemCount.
                int itemViewType3 = getItemViewType(position);
                Context context3 = this.context;
                if (itemViewType3 == 0) {
                    LockedVideoViewHolder lockedVideoViewHolder = (LockedVideoViewHolder) holder;
                    lockedVideoViewHolder.nameText.setText(((LockedVideoModel) ((ArrayList) this.lockedVideos).get(position)).getVideoNames());
                    lockedVideoViewHolder.resolutionText.setText(((LockedVideoModel) ((ArrayList) this.lockedVideos).get(position)).getVideoResolution());
                    lockedVideoViewHolder.sizeText.setText(Helper.formatFileSize(((LockedVideoModel) ((ArrayList) this.lockedVideos).get(position)).getVideoSizes()));
                    // The length is shown exactly as the model returns it, with no formatting.
                    lockedVideoViewHolder.lengthText.setText(((LockedVideoModel) ((ArrayList) this.lockedVideos).get(position)).getVideoLengths());
                    Glide.with(context3).load(((LockedVideoModel) ((ArrayList) this.lockedVideos).get(position)).getVideoFiles()).placeholder(R.drawable.video_thumb).transform(new ThumbnailTransformation()).listener(new ThumbnailLoadListener(holder, 1)).into(lockedVideoViewHolder.thumbnail);
                    return;
                } else if (getItemViewType(position) == 3) {
                    // The ad loader receives lockedVideos, the same list these positions index.
                    AppDataUtils.loadRecyclerNativeAd((Activity) context3, ((AdViewHolder) holder).adLayout, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_HIDE_ACTIVITY_VIDEOS, (ArrayList) lockedVideos, position);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                // Mode 0 ignores viewType and always builds a song row.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_black, parent, false);
                return new SongHolder(itemView);
            }
            case 1: {
                if (viewType == 0) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_vertical, parent, false);
                    VideoViewHolder videoViewHolder = new VideoViewHolder(inflate);
                    // Field names and view ids cross here: lengthText is the display-name view and
                    // nameText the length view, and the mode 1 bind relies on that pairing.
                    videoViewHolder.thumbnail = (RoundedImage) videoViewHolder.itemView.findViewById(R.id.itemThumbnail);
                    videoViewHolder.lengthText = (TextView) videoViewHolder.itemView.findViewById(R.id.itemDisplayName);
                    videoViewHolder.sizeText = (TextView) videoViewHolder.itemView.findViewById(R.id.itemSize);
                    videoViewHolder.nameText = (TextView) videoViewHolder.itemView.findViewById(R.id.itemLength);
                    videoViewHolder.resolutionText = (TextView) videoViewHolder.itemView.findViewById(R.id.itemResolution);
                    videoViewHolder.folderText = (TextView) videoViewHolder.itemView.findViewById(R.id.itemFolderName);
                    videoViewHolder.openMenu = (ImageView) videoViewHolder.itemView.findViewById(R.id.itemOpenMenu);
                    videoViewHolder.optionLayout = (LinearLayout) videoViewHolder.itemView.findViewById(R.id.itemLinearOption);
                    LinearLayout linearLayout = (LinearLayout) videoViewHolder.itemView.findViewById(R.id.durationContainer);
                    return videoViewHolder;
                }
                // Any view type other than 0 gets the ad container.
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_videos, parent, false);
                return new AdViewHolder(inflate2);
            }
            case 2: {
                if (viewType == 0) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_vertical, parent, false);
                    FolderVideoViewHolder folderVideoViewHolder = new FolderVideoViewHolder(this, inflate);
                    return folderVideoViewHolder;
                }
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_videos, parent, false);
                return new AdViewHolder(inflate2);
            }
            default: {
                if (viewType == 0) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_vertical, parent, false);
                    LockedVideoViewHolder lockedVideoViewHolder = new LockedVideoViewHolder(this, inflate);
                    return lockedVideoViewHolder;
                }
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_videos, parent, false);
                return new AdViewHolder(inflate2);
            }
        }
    }
}
