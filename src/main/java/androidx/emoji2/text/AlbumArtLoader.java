package androidx.emoji2.text;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.SongArtworkCallback;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The app's album-art loader (R8 placed it under this library name): loads a song's album cover
 * from MediaStore into an ImageView, or for a list the first cover that loads.
 */
public final class AlbumArtLoader {
    public final Context context;
    public final int spanCount;
    // fade the cover in
    public final boolean crossFade;

    public AlbumArtLoader(Context context, int spanCount, boolean crossFade) {
        this.context = context;
        this.spanCount = spanCount;
        this.crossFade = crossFade;
    }

    private RequestBuilder<Drawable> load(String albumId) {
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(albumId));
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        if (crossFade) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        return builder;
    }

    /** One song's cover, or the placeholder. */
    public void loadCover(String albumId, ImageView imageView) {
        if (albumId == null) {
            imageView.setImageResource(R.drawable.music_bg_2);
            return;
        }
        load(albumId).placeholder(R.drawable.music_bg_2).error(R.drawable.music_bg_2).into(imageView);
    }

    /** The cover of a song list: the first song's cover that loads. */
    public void loadFirstCover(ArrayList<SongModel> songs, ImageView imageView) {
        tryCover(songs, imageView, 0, this.spanCount);
    }

    /**
     * Tries the cover of the song at position; a failed load moves on to the next song. That retry
     * comes from Glide's failure callback, where Glide starts no load, so it is posted.
     */
    public void tryCover(ArrayList songs, final ImageView imageView, int position, int spanCount) {
        // the next songs of the album whose cover just failed have that cover too: Glide would
        // restart the failed load for them, and its failure would come back here, for ever
        while (position > 0 && position < songs.size() && Objects.equals(((SongModel) songs.get(position)).getAlbumID(),
                ((SongModel) songs.get(position - 1)).getAlbumID())) {
            position++;
        }
        if (position >= songs.size() || ((SongModel) songs.get(position)).getAlbumID() == null) {
            imageView.setImageResource(R.drawable.music_bg_2);
            return;
        }
        final RequestBuilder<Drawable> request = load(((SongModel) songs.get(position)).getAlbumID()).placeholder(R.drawable.music_bg_2)
                .listener(new SongArtworkCallback(this, songs, imageView, position, spanCount));
        if (position == 0) {
            request.into(imageView);
        } else {
            imageView.post(() -> request.into(imageView));
        }
    }
}
