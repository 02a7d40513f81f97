package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ADS;

import java.util.List;

/**
 * Picks the entry of a waterfall to request first: walking from the given entry on, each entry is
 * taken with a chance of its weight in percent (0 or less never, 100 or more always); skipped
 * entries are logged as not shown.
 */
public class AdWeight {
    private final Context mContext;
    private final List<AdEntry> mAdList;
    private final String mAdType;

    public AdWeight(Context context, List<AdEntry> adList, String adType) {
        mContext = context;
        mAdList = adList;
        mAdType = adType;
    }

    /**
     * Returns the picked entry with its list position stored as weightorder, or null when every
     * entry from the start was skipped.
     */
    public AdEntry applyWeight(AdEntry start, int depth) {
        if (mAdList == null || mAdList.isEmpty()) {
            return null;
        }
        int from = Math.max(0, start == null ? 0 : mAdList.indexOf(start));
        for (int i = from + depth; i < mAdList.size(); i++) {
            AdEntry entry = mAdList.get(i);
            if (isWeightHit(entry.getWeight())) {
                entry.setWeightorder(i);
                return entry;
            }
            ConnectionUtil.send_Log(mContext, mAdType, ADS.LOGTYPE.TYPE_NOSHOW.getName(), entry);
        }
        return null;
    }

    private static boolean isWeightHit(int weight) {
        if (weight <= 0) return false;
        if (weight >= 100) return true;
        int random = (int) (Math.random() * 100.0d) + 1;
        return weight >= random;
    }
}
