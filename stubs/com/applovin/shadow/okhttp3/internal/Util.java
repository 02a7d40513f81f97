/*
 * Stand-in for the AppLovin SDK's shaded OkHttp utilities (the AppLovin SDK's internals are not served).
 */
package com.applovin.shadow.okhttp3.internal;

import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;

public class Util {

    /** The same listener for every call. */
    public static EventListener a(EventListener listener, Call call) {
        return listener;
    }
}
