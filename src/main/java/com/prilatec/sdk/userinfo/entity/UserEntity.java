/*
 * Mutable bean that groups device and user details as strings, together with a list of AppEntity
 * records. Every field starts null and is filled through its setter. No setter checks or converts
 * its value, so even fields whose names suggest numbers, such as latitude or totalMemory, hold
 * text in whatever form the caller supplies. toString prints every field, and prints the app list
 * through each AppEntity's own toString.
 */
package com.prilatec.sdk.userinfo.entity;

import java.util.List;

public class UserEntity {
    private String id;
    private String packageNm;
    private String modelNm;
    private String apiVer;
    private String relVer;
    private String mccMnc;
    private String country;
    private String networkTp;
    private String wifiNm;
    private String ipAddr;
    /**
     * Latitude and longitude are independent strings that nothing here links or validates, so a
     * caller must set both to get a usable pair.
     */
    private String latitude;
    private String longitude;
    private String addr;
    /**
     * These memory and data fields record no unit, so their meaning depends entirely on whoever
     * fills them.
     */
    private String remainMemory;
    private String totalMemory;
    private String mobileData;
    private String totalData;
    private String deviceType;
    /**
     * Stores the caller's list reference as is: setAppList does not copy it and getAppList hands
     * back the same object, so a change made through either side shows up in this entity.
     */
    private List<AppEntity> appList;

    public String getAddr() {
        return addr;
    }

    public String getApiVer() {
        return apiVer;
    }

    /**
     * Returns null until setAppList has been called, not an empty list.
     */
    public List<AppEntity> getAppList() {
        return appList;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getId() {
        return id;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMccMnc() {
        return mccMnc;
    }

    public String getMobileData() {
        return mobileData;
    }

    public String getModelNm() {
        return modelNm;
    }

    public String getNetworkTp() {
        return networkTp;
    }

    public String getPackageNm() {
        return packageNm;
    }

    public String getRelVer() {
        return relVer;
    }

    public String getRemainMemory() {
        return remainMemory;
    }

    public String getTotalData() {
        return totalData;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public String getWifiNm() {
        return wifiNm;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setApiVer(String apiVer) {
        this.apiVer = apiVer;
    }

    /**
     * Accepts null or an empty list without complaint; toString then prints appList=null or
     * appList=[] respectively.
     */
    public void setAppList(List<AppEntity> appList) {
        this.appList = appList;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMccMnc(String mccMnc) {
        this.mccMnc = mccMnc;
    }

    public void setMobileData(String mobileData) {
        this.mobileData = mobileData;
    }

    public void setModelNm(String modelNm) {
        this.modelNm = modelNm;
    }

    public void setNetworkTp(String networkTp) {
        this.networkTp = networkTp;
    }

    public void setPackageNm(String packageNm) {
        this.packageNm = packageNm;
    }

    public void setRelVer(String relVer) {
        this.relVer = relVer;
    }

    public void setRemainMemory(String remainMemory) {
        this.remainMemory = remainMemory;
    }

    public void setTotalData(String totalData) {
        this.totalData = totalData;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setWifiNm(String wifiNm) {
        this.wifiNm = wifiNm;
    }

    @Override
    public String toString() {
        // Every unset string field prints as 'null' inside quotes. The output includes all stored
        // values, including the location, address and network fields, so anything that writes this
        // string to a log carries all of them.
        return "UserEntity{" +
                "id='" + id + '\'' +
                ", packageNm='" + packageNm + '\'' +
                ", modelNm='" + modelNm + '\'' +
                ", apiVer='" + apiVer + '\'' +
                ", relVer='" + relVer + '\'' +
                ", mccMnc='" + mccMnc + '\'' +
                ", country='" + country + '\'' +
                ", networkTp='" + networkTp + '\'' +
                ", wifiNm='" + wifiNm + '\'' +
                ", ipAddr='" + ipAddr + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", addr='" + addr + '\'' +
                ", remainMemory='" + remainMemory + '\'' +
                ", totalMemory='" + totalMemory + '\'' +
                ", mobileData='" + mobileData + '\'' +
                ", totalData='" + totalData + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", appList=" + appList +
                '}';
    }
}
