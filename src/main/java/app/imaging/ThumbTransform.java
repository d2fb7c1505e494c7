/*
 * transform crops the thumbnail and strokes the border on a bitmap it may change. equals, hashCode
 * and updateDiskCacheKey identify this transformation to Glide's memory and disk caches, so
 * bordered thumbnails are cached apart from plain ones.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.renranex.video.player.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation for the selected theme in the theme chooser grid: the thumbnail is
 * center-cropped like the others and framed with a border in the selection colour, so the theme
 * in use stands out.
 */
public final class ThumbTransform extends BitmapTransformation {
    private static final String ID = "app.imaging.ThumbTransform";
    /**
     * These fixed bytes are fed into the disk cache key, so bordered thumbnails are keyed apart
     * from other transformations.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    public final int borderColor;
    public final float borderWidth;

    public ThumbTransform(Context context) {
        this.borderColor = ContextCompat.getColor(context, R.color.theme_selected_border);
        // The border is 4 dp converted to pixels: at density 2.0 it is 8 px, and at 3.0 it is 12
        // px.
        this.borderWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // centerCrop can hand back the input itself when no crop is needed, and a bitmap may be
        // immutable. In either case a mutable ARGB_8888 copy is drawn on instead, so the source
        // bitmap is never painted over.
        Bitmap result = cropped.isMutable() && cropped != toTransform ? cropped : cropped.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        float half = borderWidth / 2;
        // A stroke is centred on its path, so insetting the rectangle by half the width keeps the
        // whole border inside the bitmap. With an 8 px border on a 100×100 bitmap, the rectangle
        // runs from 4 to 96 and the stroke covers 0 to 8 and 92 to 100.
        canvas.drawRect(half, half, result.getWidth() - half, result.getHeight() - half, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances count as the same transformation only when their colour and width both
        // match.
        return o instanceof ThumbTransform && ((ThumbTransform) o).borderColor == borderColor
                && ((ThumbTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(Integer.toString(borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
