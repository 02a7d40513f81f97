/*
 * Mutable record for one installed app. It holds the app's package, activity name, label and icon,
 * plus per-app switches: boost and cooler white-list membership, popup and disguise, and an
 * integer key. Every setter returns the same instance, so several values can be set in one chained
 * expression. The fields are public too, so code can read or write them without the accessors.
 */
package app.applock.lockrules;

import android.graphics.drawable.Drawable;

/**
 * A new instance starts with every flag false, tmpKey at 0, and icon and all strings null until
 * they are set.
 */
public class AppItem {

    /**
     * The icon runnables pass this drawable straight to the image loader, so a null here reaches
     * the loader unchanged.
     */
    public Drawable icon;
    public String appPackage, activityInfoName, appName;
    /**
     * The editing screen toggles and saves this flag only when its mode equals the CACHE trim
     * level number.
     */
    public boolean boostWhiteList;
    /**
     * Used by the editing screen's toggle and save in every mode other than the CACHE one.
     */
    public boolean coolerWhiteList;
    public int tmpKey;
    public boolean popupOn;
    public boolean disguiseOn;

    public String getActivityInfoName() {
        return activityInfoName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackge() {
        return appPackage;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getTmpKey() {
        return tmpKey;
    }

    public AppItem setActivityInfoName(String activityInfoName) {
        this.activityInfoName = activityInfoName;
        return this;
    }

    public AppItem setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AppItem setAppPackge(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public AppItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public AppItem setTmpKey(int tmpKey) {
        this.tmpKey = tmpKey;
        return this;
    }

    public AppItem setBoostWhiteList(boolean boostWhiteList) {
        this.boostWhiteList = boostWhiteList;
        return this;
    }

    public AppItem setCoolerWhiteList(boolean coolerWhiteList) {
        this.coolerWhiteList = coolerWhiteList;
        return this;
    }

    public boolean isBoostWhiteList() {
        return boostWhiteList;
    }

    public boolean isCoolerWhiteList() {
        return coolerWhiteList;
    }

    public boolean isPopupOn() {
        return popupOn;
    }

    public AppItem setPopupOn(boolean popupOn) {
        this.popupOn = popupOn;
        return this;
    }

    public boolean isDisguiseOn() {
        return disguiseOn;
    }

    public AppItem setDisguiseOn(boolean disguiseOn) {
        this.disguiseOn = disguiseOn;
        return this;
    }
}
