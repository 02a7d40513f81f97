/*
 * Plain data holder for a mediation order: an origin area code, a manager value, and four string
 * arrays (net indexes, advertiser indexes, ad states and weights). It has a no-argument
 * constructor plus getters and setters. These store and return the array references themselves, so
 * a caller that changes a returned array changes this object.
 */
package com.prilatec.sdk.arpm.model;

import java.util.Arrays;

public class MediationOrder {
    private String origin_areacd;
    private String manager;
    private String[] net_idx;
    private String[] adv_idx;
    private String[] ad_state;
    private String[] weight;

    public MediationOrder() {

    }

    public String[] getAd_state() {
        return ad_state;
    }

    public String[] getAdv_idx() {
        return adv_idx;
    }

    public String getManager() {
        return manager;
    }

    public String[] getNet_idx() {
        return net_idx;
    }

    public String getOrigin_areacd() {
        return origin_areacd;
    }

    public String[] getWeight() {
        return weight;
    }

    public void setAd_state(String[] ad_state) {
        this.ad_state = ad_state;
    }

    public void setAdv_idx(String[] adv_idx) {
        this.adv_idx = adv_idx;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setNet_idx(String[] net_idx) {
        this.net_idx = net_idx;
    }

    public void setOrigin_areacd(String origin_areacd) {
        this.origin_areacd = origin_areacd;
    }

    public void setWeight(String[] weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Arrays.toString prints array contents, such as "[1, 2]", instead of identity hashes. A
        // null array prints as "null".
        return "MediationOrder{" +
                "origin_areacd='" + origin_areacd + '\'' +
                ", manager='" + manager + '\'' +
                ", net_idx=" + Arrays.toString(net_idx) +
                ", adv_idx=" + Arrays.toString(adv_idx) +
                ", ad_state=" + Arrays.toString(ad_state) +
                ", weight=" + Arrays.toString(weight) +
                '}';
    }
}
