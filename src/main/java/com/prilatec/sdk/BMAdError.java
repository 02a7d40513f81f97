/*
 * Builds an SDK error from a numeric code: the constructor picks a message template, and printMsg
 * fills its placeholders and writes the code and message to the log. Templates may carry "[Ad
 * Network]" and "[detailed message]" markers, and callers chain printMsg right after construction,
 * as in new BMAdError(111).printMsg().
 */
package com.prilatec.sdk;

import com.prilatec.sdk.defined.ADS;

public class BMAdError {
    private String msg;
    private int errorcode;

    /**
     * Replaces the markers in the stored message itself, so the first call fixes the text and a
     * later call finds no markers and only logs again. A null msg2 becomes empty, so code 113 with
     * no detail ends in "Incorrect data " with a trailing space.
     */
    public BMAdError printMsg(String msg1, String msg2) {
        if(msg2 == null) {
            msg2 = "";
        }

        // With a null msg1 the "[Ad Network]" marker stays in the text; for code 301 with a
        // network key and detail "timeout", the message reads "<network name> Load Error:
        // timeout".
        if(this.msg.contains("[Ad Network]") && msg1 != null) {
            this.msg = this.msg.replace("[Ad Network]", ADS.getNetworkName(msg1));
        }
        if(this.msg.contains("[detailed message]")){
            this.msg = this.msg.replace("[detailed message]", msg2);
        }

        LogUtil.write_Log("ERRORINFO", "ERRORCODE = " + errorcode + ", MESSAGE = " + this.msg);
        return this;
    }

    /**
     * Passes no network key, so "[detailed message]" is removed and any "[Ad Network]" marker is
     * kept literally.
     */
    public BMAdError printMsg() {
        printMsg(null, null);
        return this;
    }

    public BMAdError(int errorcode) {
        this.errorcode = errorcode;
        setMsgFormat(errorcode);
    }

    private void setMsgFormat(int errorcode){
        String msg = "";
        switch (errorcode) {
            case 100 : msg = "No SDK initialization was performed. Please Call SDK initialization when running the app"; break;
            case 101 : msg = "Unregistered siteIdx. Please check siteidx again"; break;
            case 102 : msg = "An error occurred during SDK initialization"; break;
            case 103 : msg = "Internal error occurred [detailed message]"; break;
            case 104 : msg = "Parsing error occurred. Stopped during parsing [detailed message]"; break;
            case 110 : msg = "Ad request failed. Reason: There are no ads set in that zone"; break;
            case 111 : msg = "Ad request failed. Reason: No ads"; break;
            case 112 : msg = "Ad request failed. Reason: [Ad Network] SDK is not attached"; break;
            case 113 : msg = "Ad request failed. Reason: Incorrect data [detailed message]"; break;
            case 114 : msg = "Ad request failed. Reason: All ads Weight no hit"; break;
            case 115 : msg = "Ad request failed. Reason: wrong method invoke by Reflection. [detailed message]";break;

            // All Ad Network Error Code
            case 300 : msg = "[Ad Network] initialization failure: [detailed message]";break;
            case 301: msg = "[Ad Network] Load Error: [detailed message]";break;
            case 302: msg = "[Ad Network] Show Error: [detailed message]";break;

            case 106 : msg = "Ad Request Failed. Reason: no response returned [detailed message]"; break;
            case 120 : msg = "Ad request failed. Reason: Ad Request Timeout"; break;
            case 121 : msg = "Ad request failed. Reason: empty element"; break;
            case 124: msg = "Ad Request Failed. Reason: unable to find the banner size"; break;
            case 126: msg = "Ad Request Failed. Reason: adapter for ad network is not found [detailed message]"; break;
            case 140: msg = "Ads can’t show for unknown reason"; break;
            case 200 : msg = "An error occurred during server communication"; break;
        }
        // Codes not listed, such as 105, leave an empty string rather than null, so printMsg's
        // contains checks still run.
        this.msg = msg;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }
}
