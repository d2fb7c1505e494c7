/*
 * Holds the gallery picker's settings as public mutable fields and flattens them into a Parcel so
 * they can pass between Android components. writeToParcel writes the fields in its own order, not
 * the order they are declared in, and CREATOR supplies the reading side.
 */
package com.jaltanix.customGallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.c_2;

import java.util.ArrayList;

public class Config implements Parcelable {

    public boolean showImageCount;
    public String doneButtonColor;
    public String doneButtonText;
    public String toolbarColor;
    public String toolbarTitle;
    public String emptyMessage;
    public boolean showCameraButton;
    public int maxCount;
    public String title;
    public boolean multipleSelection;
    public boolean forceLandscape;
    public String cameraPath;
    public String fileProviderAuthority;
    public String cameraDirectoryName;
    public String cameraFolderName;
    public SavePath savePath;
    public boolean allowVideo;
    public boolean showFolderList;
    public int minCount;
    /**
     * This is a raw list written with writeTypedList, so every element must be a Parcelable.
     */
    public ArrayList selectedImages;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reader must take the values back in exactly this order: six strings, four boolean
        // bytes, maxCount, four strings, savePath, two bytes, minCount, then the list. A change
        // here has to be made on the reading side too.
        dest.writeString(toolbarColor);
        dest.writeString(toolbarTitle);
        dest.writeString(doneButtonColor);
        dest.writeString(doneButtonText);
        dest.writeString(emptyMessage);
        dest.writeString(title);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (showCameraButton ? 1 : 0));
        dest.writeByte((byte) (multipleSelection ? 1 : 0));
        dest.writeByte((byte) (forceLandscape ? 1 : 0));
        dest.writeByte((byte) (showImageCount ? 1 : 0));
        dest.writeInt(maxCount);
        dest.writeString(cameraPath);
        dest.writeString(fileProviderAuthority);
        dest.writeString(cameraDirectoryName);
        dest.writeString(cameraFolderName);
        // savePath is nested with the caller's flags, and writeParcelable also accepts null.
        dest.writeParcelable(savePath, flags);
        dest.writeByte((byte) (allowVideo ? 1 : 0));
        dest.writeByte((byte) (showFolderList ? 1 : 0));
        dest.writeInt(minCount);
        dest.writeTypedList(selectedImages);
    }

    public static final Parcelable.Creator<Config> CREATOR = new c_2(24);

}
