/*
 * Holds the data of one loaded ad: its network name, ad type, requested and rendered banner size,
 * and zone, plus VPC and VPI values copied at construction from the BMAdValueRegistry entry for
 * that zone.
 */
package com.prilatec.sdk;

import android.util.Size;

import com.prilatec.sdk.models.BMAdValue;
import com.prilatec.sdk.registries.BMAdValueRegistry;

public class BMAdInfo{
    private String adNetworkName;
    private String adType;
    private Size bannerAdSize;
    private Size realBannerAdSize;
    private double VPC;
    private double VPI;
    private String zoneId;

    public BMAdInfo(String adNetworkName, String adType, Size bannerAdSize, String zoneId) {
        this.adNetworkName = adNetworkName;
        this.adType = adType;
        this.bannerAdSize = bannerAdSize;
        this.zoneId = zoneId;
        // The rendered size starts at 0 by 0 and stays there until setRealBannerAdSize is called.
        this.realBannerAdSize = new Size(0, 0);

        // A missing registry entry or any exception from the lookup is only logged, leaving VPC
        // and VPI at 0.0, so construction does not fail for this reason.
        try {
            BMAdValue bmAdValue = BMAdValueRegistry.getInstance().get(zoneId);
            if (bmAdValue != null) {
                this.VPC = bmAdValue.getVPC();
                this.VPI = bmAdValue.getVPI();
            } else {
                LogUtil.write_Log("BMAdInfo", "empty BMAdValue");
            }
        }catch (Exception e) {
            LogUtil.write_Log("BMAdInfo", "error BMAdValue");
        }
    }

    public String getAdNetworkName() {
        return this.adNetworkName;
    }

    public String getAdType() {
        return this.adType;
    }

    public Size getBannerAdSize() {
        return this.bannerAdSize;
    }

    public Size getRealBannerAdSize() {
        return this.realBannerAdSize;
    }

    public double getVPC() { return this.VPC; }

    public double getVPI() { return this.VPI; }

    public String getZoneId() {
        return this.zoneId;
    }


    public void setRealBannerAdSize(Size size) { this.realBannerAdSize = size; }
}
