/*
 * Describes one picked media item by id, display name, file path and list position, and parcels
 * those four values in that order.
 */
package com.jaltanix.customGallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ImageCreator;

public class Image implements Parcelable {

    public long imageId;
    public String name;
    public String path;
    /**
     * Neither constructor sets position, so it stays 0 until a caller assigns it.
     */
    public int position;

    public Image(long id, String name, String path) {
        this.imageId = id;
        this.name = name;
        this.path = path;
    }

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public Image() {
    }

    @Override
    public String toString() {
        // The text labels imageId as "id".
        return "Image{" +
                "id=" + imageId +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", position=" + position +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.imageId);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.position);
    }

    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator(25);
}
