/*
 * Names a save location as a path plus a custom flag, and parcels both as a string followed by a
 * 1/0 byte.
 */
package com.jaltanix.customGallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.c_2;

public class SavePath implements Parcelable {

    public final String path;
    public final boolean isCustom;

    /**
     * The shared default path is "Camera". Like every instance built from a string, it has
     * isCustom false.
     */
    public static final SavePath CAMERA_PATH = new SavePath("Camera");

    public SavePath(String path) {
        this.path = path;
        this.isCustom = false;
    }

    /**
     * Reads in the order writeToParcel writes. Any non-zero byte means true.
     */
    public SavePath(Parcel in) {
        path = in.readString();
        isCustom = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (isCustom ? 1 : 0));
    }

    public static final Parcelable.Creator<SavePath> CREATOR = new c_2(26);
}
