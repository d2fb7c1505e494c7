/*
 * Serves three different lists from one class. kind is fixed in the constructor and picks both the
 * row layout in onCreateViewHolder and how a row is filled in onBindViewHolder; viewType is not
 * consulted. Rows are filled from items by position. Kinds 0 and 1 attach a fresh click listener,
 * carrying the adapter and the row, on every bind, so a recycled row in those kinds never keeps
 * the click of the row it showed before.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.models.OptionTool;
import com.renranex.video.player.models.VideoPlaylistModel;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;

import app.video.adapters.LanguageClickListener;
import app.video.adapters.LanguageViewHolder;
import app.video.adapters.VideoInfoViewHolder;

/**
 * The app's simple list adapter (merged); kind picks the rows:
 * <ul>
 * <li>0: the player's playlist sheet. items hold VideoPlaylistModel; a tap switches the player
 * (listener, the PlaylistHost) to that video through PlaylistClickListener.</li>
 * <li>1: the language picker. items hold OptionTool (flag and name); the row at
 * LanguageActivity.selectedIndex is checked, a tap selects a row through LanguageClickListener.</li>
 * <li>2: the "recently added" strip. items hold file paths; a tap plays through listener, a
 * VideoClickListener (see DispatchClickListener kind 8).</li>
 * </ul>
 * The caller sets context, items and listener before the adapter is attached.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public Context context;
    /**
     * A raw list whose element type depends on kind; an element of another type fails its cast in
     * onBindViewHolder.
     */
    public ArrayList items;
    /**
     * Typed Object because what it holds differs by kind; this class only stores it.
     */
    public Object listener;
    /**
     * Set by LanguageActivity; the rows themselves are handled by LanguageClickListener.
     */
    public Object itemClickListener;

    public LanguageAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        // A null items counts as an empty list, so the adapter can be attached before the caller
        // fills it without any row being bound.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any kind other than 0 and 1 falls through to the recently-added layout.
        switch (kind) {
            case 0: {
                View view = inflater.inflate(R.layout.item_playlist_video, parent, false);
                // Views for kinds 0 and 1 are found here, once per created holder, so binding only
                // has to set content.
                VideoCardViewHolder holder = new VideoCardViewHolder(view);
                holder.container = view.findViewById(R.id.playlistItemContainer);
                holder.thumbnail = view.findViewById(R.id.playlistItemThumbnail);
                holder.title = view.findViewById(R.id.playlistItemTitle);
                holder.size = view.findViewById(R.id.playlistItemSize);
                holder.duration = view.findViewById(R.id.playlistItemDuration);
                return holder;
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_language, parent, false);
                LanguageViewHolder holder = new LanguageViewHolder(view);
                holder.container = view.findViewById(R.id.languageContainer);
                holder.icon = view.findViewById(R.id.languageFlag);
                holder.titleText = view.findViewById(R.id.languageName);
                holder.radioButton = view.findViewById(R.id.languageRadio);
                holder.divider = view.findViewById(R.id.languageDivider);
                return holder;
            }
            default:
                // The recently-added holder also receives this adapter along with its view.
                return new VideoInfoViewHolder(this, inflater.inflate(R.layout.item_recently_added, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (kind) {
            case 0: {
                VideoCardViewHolder holder = (VideoCardViewHolder) viewHolder;
                // Helper turns the size and the length into display text. A thumbnail that fails
                // to load falls back to the generic video image.
                VideoPlaylistModel model = (VideoPlaylistModel) items.get(position);
                holder.title.setText(model.getVideoNames());
                holder.size.setText(Helper.formatFileSize(model.getVideoSizes()));
                holder.duration.setText(Helper.formatDuration(model.getVideoLengths()));
                Glide.with(holder.itemView.getContext()).load(model.getVideoFilesLocation())
                        .error(R.drawable.video_thumb).into(holder.thumbnail);
                // The listener gets this adapter, the position of this bind and click type 0.
                holder.itemView.setOnClickListener(new PlaylistClickListener(this, position, 0));
                return;
            }
            case 1: {
                LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
                OptionTool option = (OptionTool) items.get(position);
                holder.icon.setImageResource(option.image);
                holder.titleText.setText(option.name);
                // selectedIndex is static, so every row compares against one shared value. A
                // change in it shows only once the rows are bound again.
                boolean selected = position == LanguageActivity.selectedIndex;
                holder.radioButton.setChecked(selected);
                // The radio and the background are both set for the selected and the unselected
                // case, so a recycled row does not keep the previous row's look.
                holder.container.setBackgroundResource(selected ? R.drawable.border_selected : R.drawable.border_unselected);
                LanguageClickListener clickListener = new LanguageClickListener(this, holder, 1);
                holder.itemView.setOnClickListener(clickListener);
                // The same listener goes on the row and on its radio, so tapping either one does
                // the same thing.
                holder.radioButton.setOnClickListener(clickListener);
                return;
            }
            default: {
                VideoInfoViewHolder holder = (VideoInfoViewHolder) viewHolder;
                // Here items hold paths. For example, "/storage/emulated/0/Movies/a.mp4" shows the
                // name "a.mp4" and the folder "Movies". File.length() gives 0 for a missing file,
                // so its size is then formatted from 0.
                String path = (String) items.get(position);
                File file = new File(path);
                holder.nameText.setText(file.getName());
                holder.sizeText.setText(Helper.formatFileSize(file.length()));
                File folder = file.getParentFile();
                // A path with no parent directory shows an empty folder name instead of failing.
                holder.folderNameText.setText(folder != null ? folder.getName() : "");
                Glide.with(holder.itemView.getContext()).load(path)
                        .error(R.drawable.video_thumb).into(holder.thumbnail);
            }
        }
    }
}
