/*
 * Reads one zone's VPC and VPI values from a JSON object keyed by zone ID, and records in isValid
 * whether that read succeeded.
 */
package com.prilatec.sdk.models;

import org.json.JSONObject;

public class BMAdValue {
    boolean isValid;
    String updateTime;
    String zoneId;
    double VPC = 0;
    double VPI = 0;

    public BMAdValue(String zoneId, String updateTime, JSONObject jsonObject){
        try{
            // A missing or non-object entry for zoneId throws here, so isValid becomes false and
            // updateTime and zoneId stay null.
            JSONObject data = jsonObject.getJSONObject(zoneId);

            this.updateTime = updateTime;
            this.zoneId = zoneId;

            // An absent or JSON-null value keeps the default of 0.
            if(!data.isNull("VPC")) {
                this.VPC = data.getDouble("VPC");
            }

            if(!data.isNull("VPI")) {
                this.VPI = data.getDouble("VPI");
            }

            isValid = true;
        } catch (Exception e){
            isValid = false;
        }
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public double getVPC() {
        return VPC;
    }

    public double getVPI() {
        return VPI;
    }

    public String getZoneId() {
        return zoneId;
    }

    public boolean isValid(){
        return isValid;
    }
}
