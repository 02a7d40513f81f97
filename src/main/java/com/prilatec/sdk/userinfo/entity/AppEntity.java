/*
 * Plain holder for one app record with three string fields (num, a package name and an app name),
 * each with a getter and a setter that do no validation.
 */
package com.prilatec.sdk.userinfo.entity;

public class AppEntity {
    private String num;
    private String packageNm;
    private String appNm;

    public String getAppNm() {
        return appNm;
    }

    public String getNum() {
        return num;
    }

    public String getPackageNm() {
        return packageNm;
    }

    public void setAppNm(String appNm) {
        this.appNm = appNm;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPackageNm(String packageNm) {
        this.packageNm = packageNm;
    }

    @Override
    public String toString() {
        // Unset fields print as quoted null, for example num='null'.
        return "AppEntity{" +
                "num='" + num + '\'' +
                ", packageNm='" + packageNm + '\'' +
                ", appNm='" + appNm + '\'' +
                '}';
    }
}
