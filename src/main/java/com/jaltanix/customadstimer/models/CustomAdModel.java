package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.SerializedName;

/**
 * One house ("custom") ad from the stored JSON array "custom_ad_data_of_interstitial_native_and_banner".
 * The server's field names are not in the app; the config uses snake_case keys, so these do too,
 * with the camelCase names accepted as well.
 */
public class CustomAdModel {

    /** 1 = native, 2 = banner, 3 = interstitial. */
    @SerializedName(value = "ad_type", alternate = {"adType"})
    public int adType;

    @SerializedName(value = "media_url", alternate = {"mediaURL", "mediaUrl"})
    public String mediaURL;

    @SerializedName(value = "icon_url", alternate = {"iconURL", "iconUrl"})
    public String iconURL;

    @SerializedName(value = "redirect_link", alternate = {"redirectLink"})
    public String redirectLink;

    @SerializedName(value = "ad_title", alternate = {"adTitle"})
    public String adTitle;

    @SerializedName(value = "ad_description", alternate = {"adDescription"})
    public String adDescription;

    @SerializedName(value = "button_text", alternate = {"buttonText"})
    public String buttonText;

    public int getAdType() {
        return adType;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getButtonText() {
        return buttonText;
    }
}
