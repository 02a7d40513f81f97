/*
 * Fetches ad configuration JSON and turns each entry under "ads" into an AdEntry, keeping only ad
 * types that Adapter.adaptedMap knows. The caller's entry gets the device adid and uuid, and every
 * built entry copies them along with its zone id and version. The list is sorted, passed through
 * processNewAdList, and paired with a rolling or waterfall behaviour chosen from the optional
 * "rolling" value. Failures surface as DataParsingException with code 110 when no usable entry
 * remains, or 200 otherwise.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.adapters.Adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class DataParser {

    private static final String ADTYPE = "adtype";
    private static final String ADCODE = "adcode";
    private static final String PUBID = "pubid";
    private static final String AREAIDX = "areaidx";
    private static final String ADVIDX = "advidx";
    private static final String ADFORMAT = "type";
    private static final String PASSBACK = "passback";
    private static final String ADWEIGHT = "adweight";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String PRICE = "adv_price";
    private static final String ORDER = "order";
    private static final String ROLLING = "rolling";

    /**
     * Passing a null url makes the full overload build the request URL from the entry and its
     * country.
     */
    public static DataParsingResult parseFromNetwork(Context context, AdEntry adEntry, String adType) throws DataParsingException {
        return DataParser.parseFromNetwork(context, adEntry, adType, null);
    }

    public static DataParsingResult parseFromNetwork(
            Context context,
            AdEntry adEntry,
            String adType,
            String url
    ) throws DataParsingException {
        List<AdEntry> adList = new ArrayList<>();
        // A value of -1.0 stays below the 1.0 threshold in resolveBehaviour, so a missing or
        // unreadable "rolling" leads to waterfall mediation.
        double rolling = -1.0;

        try {
            String adid = Common.getADID(context);
            String uuid = Common.getUUID(context);

            // This writes to the caller's entry, and each built entry later copies these two
            // values from it.
            adEntry.setAdid(adid);
            adEntry.setUuid(uuid);

            String requestedUrl = url;
            if (requestedUrl == null || requestedUrl.isEmpty()) {
                requestedUrl = ConnectionUtil.makeUrl(adEntry, adEntry.getCountry());
            }

            JSONObject jsonObject = ConnectionUtil.getJSONFromUrl(requestedUrl);
            // A null response becomes error code 200 rather than a NullPointerException.
            if (jsonObject == null) {
                throw new DataParsingException(200, "jsonObj null");
            }

            // If "ads" is missing, getJSONObject throws, and the generic catch turns that into
            // code 200.
            JSONObject jsonObj = jsonObject.getJSONObject("ads");
            String adFormat = "";
            if (jsonObject.has("type")) {
                adFormat = jsonObject.getString("type");
            }

            // The rolling time may arrive as a number or as a numeric string.
            if (jsonObject.has(ROLLING)) {
                try {
                    rolling = jsonObject.getDouble(ROLLING);
                } catch (Exception ignored) {
                    try {
                        // For example, the string "3" parses to 3.0; a non-numeric string falls
                        // back to -1.0.
                        rolling = Double.parseDouble(jsonObject.getString(ROLLING));
                    } catch (Exception ignoredAgain) {
                        rolling = -1.0;
                    }
                }
            }

            // One random session id is shared by every entry built from this response.
            String current_ssid = UUID.randomUUID().toString();
            String cui_zoneid = adEntry.getZoneid();
            String obhVersion = adEntry.getObhversion();
            String cuiREALZoneID = "";

            Iterator<String> keysIter = jsonObj.keys();

            while (keysIter.hasNext()) {
                String currentKey = keysIter.next();
                JSONObject currentObject = jsonObj.getJSONObject(currentKey);

                // The value is set while iterating, so entries built before the order-1 key is
                // reached keep whatever value was held at that time, starting with "".
                if (currentObject.has(AREAIDX) && currentObject.has(ORDER)
                        && (currentObject.getInt(ORDER) == 1)) {
                    cuiREALZoneID = currentObject.getString(AREAIDX);
                }

                String adCode = currentObject.has(ADCODE) ? currentObject.getString(ADCODE) : "";
                String pubID = currentObject.has(PUBID) ? currentObject.getString(PUBID) : "";
                String passBack = currentObject.has(PASSBACK) ? currentObject.getString(PASSBACK) : "";
                String adType_name = currentObject.has(ADTYPE) ? currentObject.getString(ADTYPE) : "";
                String advIDX = currentObject.has(ADVIDX) ? currentObject.getString(ADVIDX) : "";
                String areaIDX = currentObject.has(AREAIDX) ? currentObject.getString(AREAIDX) : "";
                // Missing fields default to "" or 0. A field that is present but of the wrong type
                // makes getInt or getString throw, which fails the whole parse with code 200.
                int adWeight = currentObject.has(ADWEIGHT) ? currentObject.getInt(ADWEIGHT) : 0;
                int adOrder = currentObject.has(ORDER) ? currentObject.getInt(ORDER) : 0;
                String adv_size_w = currentObject.has(WIDTH) ? currentObject.getString(WIDTH) : "";
                String adv_size_h = currentObject.has(HEIGHT) ? currentObject.getString(HEIGHT) : "";
                String adv_price = currentObject.has(PRICE) ? currentObject.getString(PRICE) : "";

                AdEntry object = new AdEntry("");
                object.setAdFormat(adFormat);
                object.setAdid(adEntry.getAdid());
                object.setUuid(adEntry.getUuid());
                object.setZoneid(cui_zoneid);
                object.setSsid(current_ssid);
                object.setWidth(adv_size_w);
                object.setHeight(adv_size_h);
                // For example, width "320" and height "50" give "320x50"; missing sizes give "x".
                object.setbSize(adv_size_w + "x" + adv_size_h);
                object.setAdcode(adCode);
                object.setPubid(pubID);
                object.setAdtype(adType_name);
                object.setAdvidx(advIDX);
                object.setAreaidx(areaIDX);
                object.setPassback(passBack);
                object.setWeight(adWeight);
                object.setOrder(adOrder);
                object.setPrice(adv_price);
                object.setRealzoneid(cuiREALZoneID);
                object.setObhversion(obhVersion);

                // Entries whose adtype has no adapter are dropped without any log.
                if (Adapter.adaptedMap.containsKey(adType_name)) {
                    adList.add(object);
                }
            }

            // This also covers an "ads" object that has entries but none with a known adapter.
            if (adList.isEmpty()) {
                LogUtil.write_Log("", "adList null");
                throw new DataParsingException(110, "Ad Data size 0");
            }
        } catch (DataParsingException e) {
            // Rethrowing keeps the original 110 or 200 code instead of rewrapping it below.
            throw e;
        } catch (Exception e) {
            // Any other exception, such as a JSON type error, becomes code 200, keeps the cause,
            // and names adType in the message.
            throw new DataParsingException(200, adType + " ad data parsing failed", e);
        }

        // Sorting happens before processNewAdList, so that step always receives entries in
        // CompareFPDesc order.
        Collections.sort(adList, new AdEntry.CompareFPDesc());
        adList = AdEntry.processNewAdList(adList);
        LogUtil.write_Log("", "processNewAdList : " + adList.size());
        // For example, rolling 2.5 gives a BMRollingBehaviour with 2500 ms, while 0.5 or -1.0
        // gives a BMWaterfallBehaviour.
        BMMediationBehaviour behaviour = DataParsingResult.resolveBehaviour(
                rolling,
                adList.toArray(new AdEntry[]{})
        );
        return new DataParsingResult(adList, behaviour);
    }

    /**
     * Carries a numeric code beside the message; parseFromNetwork uses 110 for no usable entries
     * and 200 for all other failures.
     */
    public static class DataParsingException extends Exception {

        private final int errorCode;

        public DataParsingException(int errorCode, String description) {
            super(description);
            this.errorCode = errorCode;
        }

        public DataParsingException(int errorCode, String description, Throwable cause) {
            super(description, cause);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
