package com.prilatec.sdk.adapters;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class Adapter {

    /**
     * Shared by all adapters and keyed by ad network name; getAdNetworkPath returns null for any
     * network missing from it.
     */
    public static Map<String, AdapterEntry> adaptedMap = new HashMap<String, AdapterEntry>();

    /**
     * Context Variable
     */
    protected Context mContext;

    /**
     * Subclasses must keep a public constructor taking only a Context, because AdapterUtil finds
     * it by reflection.
     */
    public Adapter(final Context context) {
        mContext = context;
    }

    /**
     * Network SDK Get Version Return
     *
     * @return String
     */
    public abstract String getSdkVersion();

    /**
     *  Init Function
     */
    public void init() {

    }

    /**
     *  Reset Function
     */
    public void reset() {

    }

}
