/*
 * Mutable record for one app: name, icon, activity info name, package, four boolean flags and an
 * int tmpKey. Each setter returns this, so values can be chained, as in new
 * AppInfo().setAppName(n).setAppPackge(p). The fields are public too, so writing them directly has
 * the same effect as calling the setters.
 */
package app.catalog;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String appName;
    public Drawable icon;
    public String activityInfoName;
    /**
     * Like the other boolean flags, this is false until it is set.
     */
    public boolean popupOn;
    public String appPackage;
    public boolean disguiseOn;
    public boolean coolerWhiteList;
    public boolean boostWhiteList;

    /**
     * No constructor sets this, so it stays 0 until setTmpKey is called.
     */
    public int tmpKey;

    public String getAppName() {
        return appName;
    }

    public AppInfo setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public AppInfo setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public String getActivityInfoName() {
        return activityInfoName;
    }

    public AppInfo setActivityInfoName(String activityInfoName) {
        this.activityInfoName = activityInfoName;
        return this;
    }

    public boolean isPopupOn() {
        return popupOn;
    }

    public AppInfo setPopupOn(boolean popupOn) {
        this.popupOn = popupOn;
        return this;
    }

    /**
     * The accessor is spelled getAppPackge but reads appPackage; callers must use that spelling,
     * and the same goes for setAppPackge.
     */
    public String getAppPackge() {
        return appPackage;
    }

    public AppInfo setAppPackge(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public boolean isDisguiseOn() {
        return disguiseOn;
    }

    public AppInfo setDisguiseOn(boolean disguiseOn) {
        this.disguiseOn = disguiseOn;
        return this;
    }

    public boolean isCoolerWhiteList() {
        return coolerWhiteList;
    }

    public AppInfo setCoolerWhiteList(boolean coolerWhiteList) {
        this.coolerWhiteList = coolerWhiteList;
        return this;
    }

    public boolean isBoostWhiteList() {
        return boostWhiteList;
    }

    public AppInfo setBoostWhiteList(boolean boostWhiteList) {
        this.boostWhiteList = boostWhiteList;
        return this;
    }

    public int getTmpKey() {
        return tmpKey;
    }

    public AppInfo setTmpKey(int tmpKey) {
        this.tmpKey = tmpKey;
        return this;
    }
}
