/*
 * Lets splash adapters report a load success or failure for their entry.
 */
package com.prilatec.sdk.splash;

import com.prilatec.sdk.AdEntry;

public interface SplashAdInnerCallback {

    void onAdLoad(AdEntry adEntry);
    void onAdLoadFail(String msg, AdEntry adEntry);

}
