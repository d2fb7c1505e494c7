package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the ad of one placement (a SetAdData name such as "App_Open_Splash") is shown, from the
 * stored JSON array "show_key_of_ads". Keys as in CustomAdModel: snake_case, camelCase accepted.
 */
public class AdsShowModel {

    @SerializedName(value = "placement_name", alternate = {"placementName"})
    public String placementName;

    @SerializedName(value = "show_ad", alternate = {"showAd", "isShowAd"})
    public boolean showAd;

    public String getPlacementName() {
        return placementName == null ? "" : placementName;
    }

    public boolean isShowAd() {
        return showAd;
    }
}
