/*
 * Holds the content of a custom-rendered ad for the app to draw itself. The constructor requires
 * the image and impression URLs. The click URL, splash type and end date stay null until their
 * setters are called. An adapter fills one of these and attaches it to the AdEntry, and the same
 * object is later handed to the listener.
 */
package com.prilatec.sdk.customrenderedad;

public class BMCustomRenderedAdData {
    private String imageUrl;
    private String impressionUrl;
    private String clickUrl;
    private String splashType;
    private String endDate;

    /**
     * Only these two URLs are set at construction; the other fields are optional.
     */
    public BMCustomRenderedAdData(String imageUrl, String impressionUrl) {
        this.imageUrl = imageUrl;
        this.impressionUrl = impressionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getSplashType() {
        return splashType;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSplashType(String splashType) {
        this.splashType = splashType;
    }

    @Override
    public String toString() {
        // Lists every field, printing unset ones as null.
        return "BMCustomRenderedAdData{" +
                "imageUrl='" + imageUrl + '\'' +
                ", impressionUrl='" + impressionUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", splashType='" + splashType + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
