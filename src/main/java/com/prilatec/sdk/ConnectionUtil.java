package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ApiUrl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers of the ad SDK: builds the priority-info URL, reads a JSON answer and records the
 * ad event log lines.
 */
public class ConnectionUtil {
    private static final int TIMEOUT_MS = 10_000;

    /** The priority-info URL of the entry's zone, with the country appended when there is one. */
    public static String makeUrl(AdEntry adEntry, String country) {
        String url = String.format(ApiUrl.getUrl(ApiUrl.SITE_URL), adEntry.getZoneid());
        if (country != null && !country.isEmpty()) {
            url += "&country=" + country;
        }
        return url;
    }

    /** GETs the url and parses the body as a JSON object; null on any failure or non-200 answer. */
    public static JSONObject getJSONFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            LogUtil.write_Log("ConnectionUtil", "getJSONFromUrl failed : " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Records one ad event (request, load, show, click, failure...) of an entry. */
    public static void send_Log(Context context, String adType, String logType, AdEntry adEntry) {
        String zone = adEntry == null ? "" : adEntry.getZoneid();
        String adcode = adEntry == null ? "" : adEntry.getAdcode();
        LogUtil.write_Log(adType, "log " + logType + " zone=" + zone + " adcode=" + adcode);
    }

    /** Reports the advertising id lookup of the log API. */
    public static class AdidLogApiTask {
        public static void logError(Throwable throwable) {
            LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + throwable);
        }
    }
}
