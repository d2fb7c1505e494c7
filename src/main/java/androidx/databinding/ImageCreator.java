package androidx.databinding;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanix.customGallery.model.Image;

/**
 * The app's Parcelable.Creator code that the shrinker merged under this library-like name; kind
 * 25 rebuilds a picked gallery Image in Image.writeToParcel's order.
 */
public final class ImageCreator implements Parcelable.Creator {
    public final int kind;

    public ImageCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 25:
            default: {
                Image image = new Image(in.readLong(), in.readString(), in.readString());
                image.position = in.readInt();
                return image;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 25:
            default:
                return new Image[size];
        }
    }
}
