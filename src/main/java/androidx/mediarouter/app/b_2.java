package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;

import app.dispatch.MessageDispatcher;
import app.dispatch.MultiClickListener;
import app.video.adapters.VideoListViewHolder;

import com.renranex.video.player.R;
import com.renranex.video.player.fragments.MovieHistoryFragment;
import com.renranex.video.player.musicplayer.ui.fragments.PlaylistFragment;

import java.io.File;

/**
 * The app's click handlers that need only their owner, one per kind:
 * 2 close the report dialog of the stream history (owner MovieHistoryFragment);
 * 3 a tap on the locked player shows its unlock icon (owner the player's MessageDispatcher);
 * 4 open a song row's popup menu (owner the PopupMenu);
 * 5 "create playlist" on the Playlists tab asks for a name (owner PlaylistFragment);
 * 8 a history row's menu button (owner VideoListViewHolder).
 */
public final class b_2 implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public b_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((MovieHistoryFragment) owner).dialog.dismiss();
                return;
            case 3:
                // Message 13 is the lock's own step, which shows the unlock icon; only the icon
                // unlocks (message 14).
                ((MessageDispatcher) owner).sendEmptyMessage(13);
                return;
            case 4:
                ((PopupMenu) owner).show();
                return;
            case 5: {
                PlaylistFragment fragment = (PlaylistFragment) owner;
                EditText nameInput = new EditText(fragment.getActivity());
                nameInput.setHint(R.string.playlist_name);
                nameInput.setSingleLine(true);
                AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.create_playlist)
                        .setView(nameInput)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                dialog.show();
                // Set after show() so that an empty name keeps the dialog open.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiClickListener(fragment, (Object) nameInput, dialog, 3));
                return;
            }
            case 8: {
                VideoListViewHolder holder = (VideoListViewHolder) owner;
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                String path = (String) holder.adapter.items.get(position);
                holder.adapter.menuListener.onMenuClickEvent(path, new File(path).getName(), holder.openMenu, position);
                return;
            }
        }
    }
}
