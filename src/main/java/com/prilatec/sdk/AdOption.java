/*
 * Lazily created, process-wide holder for ad request options: mute, a child-directed flag, a user
 * id with change tracking, and extra JSON data tagged with the platform. The private constructor
 * leaves getInstance as the only source.
 */
package com.prilatec.sdk;

import org.json.JSONObject;

public class AdOption {
    private static AdOption instance;


    private boolean useMute = true;

    private boolean isChildDirected = false;

    private String cuid = "";
    private boolean useServerSideCallback = false;

    /**
     * Set by setCuid. It is true only when server-side callback is on and the new cuid differs
     * from the previous one.
     */
    private boolean isChangedUser = false;

    private JSONObject extraData = null;

    private AdOption() {

    }

    public static AdOption getInstance() {
        if (instance == null) {
            instance = new AdOption();
        }
        return instance;
    }

    public String getCuid() {
        return cuid;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    public boolean getUseServerSideCallback() {
        return useServerSideCallback;
    }

    public boolean isChangedUser() {
        return isChangedUser;
    }

    public boolean isChildDirected() {
        return isChildDirected;
    }

    public boolean isUseMute() {
        return useMute;
    }

    /**
     * Turns mute off and clears the child-directed flag and extra data. cuid,
     * useServerSideCallback and isChangedUser are kept.
     */
    public void reset() {
        useMute = false;
        isChildDirected = false;
        extraData = null;
    }

    public void setChildDirected(boolean childDirected) {
        this.isChildDirected = childDirected;
    }

    /**
     * Call setUseServerSideCallback first for the change check to apply. Setting the same cuid
     * again clears the flag, and with server-side callback on, a null cuid throws here.
     */
    public void setCuid(String cuid) {
        if (useServerSideCallback && !cuid.equals(this.cuid)) {
            isChangedUser = true;
        } else {
            isChangedUser = false;
        }
        this.cuid = cuid;
    }

    /**
     * Adds "os": "aos" to the caller's own object when absent, so the caller sees the change. A
     * null argument is logged and stored as null.
     */
    public void setExtraData(JSONObject extraData) {
        try {
            if (!extraData.has("os")) {
                extraData.put("os", "aos");
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "AdOption setExtraData error : " + e.toString());
        }
        this.extraData = extraData;
    }

    public void setUseMute(boolean useMute) {
        this.useMute = useMute;
    }

    public void setUseServerSideCallback(boolean useServerSideCallback) {
        this.useServerSideCallback = useServerSideCallback;
    }

    @Override
    public String toString() {
        return "AdOption{" +
                "useMute=" + useMute +
                ", isChildDirected=" + isChildDirected +
                ", cuid='" + cuid + '\'' +
                ", useServerSideCallback=" + useServerSideCallback +
                ", isChangedUser=" + isChangedUser +
                ", extraData=" + extraData +
                '}';
    }
}
