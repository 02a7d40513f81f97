package com.prilatec.sdk.arpm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Label data of one ad area: the network shown, totals and changes, area facts and one Item per network. Serializable, as it travels to ARPMActivity in an Intent.
 */
public class ARPMEntry implements Serializable {
    private String adId;
    private boolean admin;
    private String currNetIdx;
    private String currNetNm;
    private String pd;
    private String nd;
    private String totalEcpm;
    private String labelEcpm;
    private String totalRev;
    private String imp;
    private String impValue;
    private String ecpm;
    private String ecpmValue;
    private String rev;
    private String revValue;
    private String region;
    private String areaIdx;
    private String areaNm;
    private String type;
    private String ciTier;
    private String ciSiteNm;
    private String siteNm;
    private String opType;
    private ArrayList adOrder;
    private ArrayList adEcpm;
    private ArrayList adFill;
    private ArrayList<String> adOrderInAds;
    private Map<String, Item> itemMap;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getCurrNetIdx() {
        return currNetIdx;
    }

    public void setCurrNetIdx(String currNetIdx) {
        this.currNetIdx = currNetIdx;
    }

    public String getCurrNetNm() {
        return currNetNm;
    }

    public void setCurrNetNm(String currNetNm) {
        this.currNetNm = currNetNm;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getNd() {
        return nd;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public String getTotalEcpm() {
        return totalEcpm;
    }

    public void setTotalEcpm(String totalEcpm) {
        this.totalEcpm = totalEcpm;
    }

    public String getLabelEcpm() {
        return labelEcpm;
    }

    public void setLabelEcpm(String labelEcpm) {
        this.labelEcpm = labelEcpm;
    }

    public String getTotalRev() {
        return totalRev;
    }

    public void setTotalRev(String totalRev) {
        this.totalRev = totalRev;
    }

    public String getImp() {
        return imp;
    }

    public void setImp(String imp) {
        this.imp = imp;
    }

    public String getImpValue() {
        return impValue;
    }

    public void setImpValue(String impValue) {
        this.impValue = impValue;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpmValue() {
        return ecpmValue;
    }

    public void setEcpmValue(String ecpmValue) {
        this.ecpmValue = ecpmValue;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public String getRevValue() {
        return revValue;
    }

    public void setRevValue(String revValue) {
        this.revValue = revValue;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAreaIdx() {
        return areaIdx;
    }

    public void setAreaIdx(String areaIdx) {
        this.areaIdx = areaIdx;
    }

    public String getAreaNm() {
        return areaNm;
    }

    public void setAreaNm(String areaNm) {
        this.areaNm = areaNm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCiTier() {
        return ciTier;
    }

    public void setCiTier(String ciTier) {
        this.ciTier = ciTier;
    }

    public String getCiSiteNm() {
        return ciSiteNm;
    }

    public void setCiSiteNm(String ciSiteNm) {
        this.ciSiteNm = ciSiteNm;
    }

    public String getSiteNm() {
        return siteNm;
    }

    public void setSiteNm(String siteNm) {
        this.siteNm = siteNm;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public ArrayList getAdOrder() {
        return adOrder;
    }

    public void setAdOrder(ArrayList adOrder) {
        this.adOrder = adOrder;
    }

    public ArrayList getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(ArrayList adEcpm) {
        this.adEcpm = adEcpm;
    }

    public ArrayList getAdFill() {
        return adFill;
    }

    public void setAdFill(ArrayList adFill) {
        this.adFill = adFill;
    }

    public ArrayList<String> getAdOrderInAds() {
        return adOrderInAds;
    }

    public void setAdOrderInAds(ArrayList<String> adOrderInAds) {
        this.adOrderInAds = adOrderInAds;
    }

    public Map<String, Item> getItemMap() {
        return itemMap;
    }

    public void setItemMap(Map<String, Item> itemMap) {
        this.itemMap = itemMap;
    }
}
