/*
 * Gathers device and app attributes, namely API level, model, country, release string, package
 * name and network type. It combines them with an ad entry's fields into a JSON log record, and it
 * can also POST JSON over HTTPS and return the status code. Each attribute getter catches its own
 * exceptions and returns a blank or default value, so one failing lookup leaves a blank field
 * rather than stopping the record. getAdidLogData also notifies a static listener shared by all
 * instances and writes a readable summary of the record to the log.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.entity.UserEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Used for the package name, the connectivity service and the preferences store; a null
     * context makes those lookups throw inside their try blocks.
     */
    private Context mContext;

    /** Told of every log record before it is written. */
    public interface LogListener {
        void onRead(String adType, String logType, String ssid);
    }

    /**
     * Static, so one listener serves every instance; each setLogListener call replaces it, and
     * null turns notification off.
     */
    private static LogListener mLogListener;

    //Constructor
    public DeviceInfo(Context ctx) {
        mContext = ctx;
    }

    //API 레벨
    private String getApiVersion() {
        String androidApiVer = "";
        try {
            // SDK_INT is an int turned into text, so API level 33 gives "33".
            androidApiVer = String.valueOf(Build.VERSION.SDK_INT); //API레벨 : Integer
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getApiVersion error : " + e.toString());
        }

        return androidApiVer;
    }

    //모델명
    private String getModelName() {
        String deviceModel = "";
        try {
            deviceModel = Build.MODEL;
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad modelName error : " + e.toString());
        }
        return deviceModel;
    }

    //현재 국가
    public String getCountry() {
        String country = "";
        try {
            // Takes the region of the default locale, which can be empty when the locale has no
            // region.
            country = Locale.getDefault().getCountry();
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getCountry error : " + e.toString());
        }
        return country;
    }

    //ANDROID 버전 문자열
    private String getRelVersion() {
        String relVersion = "";
        try {
            relVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getRelVersion error : " + e.toString());
        }
        return relVersion;
    }

    private String getPackageName() {
        String packageName = "";
        try {
            packageName = mContext.getPackageName();
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getPackageName error : " + e.toString());
        }
        return packageName;
    }

    public void getDeviceInfo() {
        try {
            UserEntity entity = new UserEntity(); // 사용자 객체 생성

            entity.setLatitude(""); // 위도
            entity.setLongitude(""); // 경도
            entity.setAddr(""); // 현재 위치
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad deviceInfo error : " + e.toString());
        }

    }

    private NetworkInfo getNetworkInfo() {/*getting network status once for provided context */
        // This has no try block of its own; a failure here is caught by getNetworkType.
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }

    private String getNetworkType() {
        try {
            NetworkInfo activeNetwork = getNetworkInfo();
            // Maps as follows: connected Wi-Fi gives "W", connected cellular gives "M", any other
            // connected type or no connection gives "N", and an exception gives "".
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "W";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "M";
                }
            }
            return "N";
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad getNetworkType error : " + e.toString());
        }
        return "";
    }

    /**
     * Returns the HTTP status as text, such as "200" or "404", or "" when the request fails before
     * a status arrives; connect and read each time out after 3 seconds.
     */
    public String callApiForPost(String URL, JSONObject object) {
        String responseCode = "";
        HttpsURLConnection con = null;
        BufferedReader br = null;
        OutputStream os = null;

        try {
            URL url = new URL(URL);
            // The cast works only for https URLs; any other connection type throws here, the catch
            // handles it, and "" is returned.
            con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Accept", "application/json");
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            con.setDoOutput(true);

            os = con.getOutputStream();
            os.flush();

            // The JSON text is sent as UTF-8 bytes; getResponseCode then completes the exchange.
            os.write(object.toString().getBytes(Charset.forName("UTF-8")));

            // responseCode is set before a reader is opened, so if opening the reader fails below,
            // the status is still returned.
            responseCode = String.valueOf(con.getResponseCode());
            // A status from 200 to 299 reads the input stream; any other status, for example 500,
            // uses the error stream.
            if (200 <= Integer.parseInt(responseCode) && Integer.parseInt(responseCode) <= 299) {
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            } else {
                br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            }

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad callApiForPost Error URL : " + URL);
            LogUtil.write_Log("", "Bidmad callApiForPost Error : " + e.toString());
        } finally {
            // Each resource is closed in its own try block, so one failing close does not skip the
            // rest.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {

                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {

                }
            }

            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {

                }
            }
        }
        return responseCode;
    }

    public static void setLogListener(LogListener listener) {
        mLogListener = listener;
    }

    /**
     * Builds one log record from p (sent as "adType"), the log type and the entry; on any
     * exception it returns the object as filled so far, which is empty when the entry is null.
     */
    public JSONObject getAdidLogData(String p, String logType, AdEntry adid) {
        JSONObject object = new JSONObject();
        try {
            String adType = ADS.getNetworkName(adid.getAdtype());
            String adCode = "";
            // these networks are logged without an ad code parameter
            if ("2d4833cf-330b-11e8-bbc3-02c31b446301".equals(adid.getAdtype()) || "ee5efa3b-6dd9-11ec-8e02-021baddf8c08".equals(adid.getAdtype()) || "509daf26-4cbd-11f0-b6ba-021407ef2d0b".equals(adid.getAdtype()) || "e1d98b1e-21a9-11f1-ac1e-021407ef2d0b".equals(adid.getAdtype())) {
                adCode = "";
            } else {
                // Joins the code and publisher id, so code "abc" with id "123" gives "abc/123" and
                // an empty id leaves "abc"; a null id throws, and the catch returns an empty
                // record because no field has been put yet.
                adCode = adid.getAdcode();
                if(!adid.getPubid().isEmpty()) {
                    adCode += "/" + adid.getPubid();
                }
            }

            object.put("id", adid.getAdid());//AdId
            object.put("uuid", adid.getUuid());
            object.put("packageNm", getPackageName());
            // The key "p" is always "a"; the method's p parameter is stored under "adType"
            // instead.
            object.put("p", "a");//(a=android)
            object.put("originIdx", adid.getRealzoneid());
            object.put("areaIdx", adid.getAreaidx());
            object.put("networkIdx", adid.getAdtype());
            object.put("networkNm", adType);
            object.put("fp", adid.getPrice());
            object.put("param", adCode);
            object.put("order", adid.getOrder());
            object.put("country", getCountry());
            object.put("adType", p);
            object.put("logType", logType);
            object.put("sessionId", adid.getSsid());
            object.put("sdkVer", Common.getSDKVersion());
            object.put("obhVer", adid.getObhversion());
            object.put("apiVer", getApiVersion());
            object.put("modelNm", getModelName());
            object.put("cuid", AdOption.getInstance().getCuid());
            object.put("adaptersver", AdapterUtil.getVersions());

            if (mLogListener != null) {
                // The listener gets the network's display name rather than its index.
                mLogListener.onRead(adType, logType, adid.getSsid());
            }

            LogUtil.write_Log("BidmadLog", formatLogData(object));

            return object;
        } catch (Exception e) {
            LogUtil.write_Log("BidmadLog", "Bidmad getAdidLogData : " + e.toString());
        }

        return object;
    }

    /**
     * optString yields "" for absent keys, so a partly filled record still formats; if formatting
     * throws, the raw JSON text is returned instead.
     */
    private static String formatLogData(JSONObject object) {
        try {
            return "\n" +
                    "[Mediation Info]---------------------------------------------\n" +
                    "[Real ZoneID: " + object.optString("originIdx") + "] " +
                    "[Area Index: " + object.optString("areaIdx") + "]\n" +
                    "[Network Index: " + object.optString("networkIdx") + "] " +
                    "[Network Name: " + object.optString("networkNm") + "]\n" +
                    "[Network Order: " + object.optString("order") + "] " +
                    "[Ad Type: " + object.optString("adType") + "] " +
                    "[Floor Price: " + object.optString("fp") + "]\n" +
                    "[Log Type: " + object.optString("logType") + "] " +
                    "[Session ID: " + object.optString("sessionId") + "]\n" +
                    "[Parameter: " + object.optString("param") + "]\n" +
                    "-------------------------------------------------------------";
        } catch (Exception e) {
            return object.toString();
        }
    }

    /**
     * Returns true when the stored flag was unset and sets it, so the first call gives true and
     * later calls give false; an exception also gives true, because result becomes false.
     */
    private boolean checkAppFirstExecute() {
        boolean result;
        try {
            SPUtil sp = new SPUtil(mContext, "adopPref");
            result = sp.getData("isAdopFirstCheck", false);

            LogUtil.write_Log("", "checkAppFirstExecute : " + result);

            if (!result) {
                sp.setData("isAdopFirstCheck", true);
            }
        } catch (Exception e) {
            result = false;
            LogUtil.write_Log("", "Bidmad checkAppFirstExecute error : " + e.toString());
        }
        return !result;
    }
}
