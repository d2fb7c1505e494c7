// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.core.api;

/**
 * Facts about a shown ad (network, format, revenue). The stand-in never shows an ad, so none is
 * made.
 */
public class ATAdInfo {

    public int networkFirmId;
    public String format = "";
    public String networkPlacementId = "";
    public double publisherRevenue;
    public String currency = "USD";

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getFormat() {
        return format;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }

    public String getCurrency() {
        return currency;
    }
}
