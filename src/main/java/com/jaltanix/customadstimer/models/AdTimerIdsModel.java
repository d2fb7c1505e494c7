package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.SerializedName;

/**
 * The three ad ids (and, for interstitials, the interval in seconds) of one placement type, from
 * the stored JSON array "ad_data_ids". Keys as in CustomAdModel: snake_case, camelCase accepted.
 */
public class AdTimerIdsModel {

    /** "AppOpen", "Interstitial", "Interstitial_Streaming", "Banner", "Native", ... */
    @SerializedName(value = "placement_type", alternate = {"placementType"})
    public String placementType;

    @SerializedName(value = "ad_id_1", alternate = {"adId1"})
    public String adId1;

    @SerializedName(value = "ad_id_2", alternate = {"adId2"})
    public String adId2;

    @SerializedName(value = "ad_id_3", alternate = {"adId3"})
    public String adId3;

    @SerializedName(value = "timer", alternate = {"adTimer"})
    public int timer;

    public String getPlacementType() {
        return placementType == null ? "" : placementType;
    }

    public String getAdId1() {
        return adId1;
    }

    public String getAdId2() {
        return adId2;
    }

    public String getAdId3() {
        return adId3;
    }

    public int getTimer() {
        return timer;
    }
}
