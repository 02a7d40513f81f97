package ad.helper.openbidding;

public class Constant {
    public static final String LOG_NAME = "AdmobOpenBiddingHeler";
    
    /**
     * Logged once by OBHLog on its first write.
     */
    private static final String API_VERSION = "3.28.2-obh";

    /**
     * Return OBH SDK Version.
     * @return String Version
     */
    public static String getSDKVersion() {
        return API_VERSION;
    }
}
