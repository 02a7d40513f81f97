/*
 * Stand-in for the Five ad SDK's ad loader (the Five ad SDK is not served). It collects no signal and answers with no fill.
 */
package com.elvovia.ad;

import com.elvovia.ad.internal.context.g_2;
import com.elvovia.ad.internal.l_2;

public class AdLoader {

    public interface CollectSignalCallback {
        void onError(String message);
    }

    public void a(CollectSignalCallback callback, l_2 request, g_2 context) {
        if (callback != null) {
            callback.onError("no fill");
        }
    }

    public void b(h_2 request, com.elvovia.ad.internal.context.h_2 context) {
    }
}
