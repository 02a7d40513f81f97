/*
 * Adapters report load success or failure, with the entry, through this interface.
 */
package com.prilatec.sdk.customrenderedad;

import com.prilatec.sdk.AdEntry;

public interface CustomRenderedAdInnerCallback {
    void onAdLoad(AdEntry adEntry);

    void onAdLoadFail(String str, AdEntry adEntry);
}
