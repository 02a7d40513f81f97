/*
 * Stand-in for com.google.ads.mediation.mintegral.MintegralMediationAdapter, an internal class of the AdMob mediation adapters (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.google.ads.mediation.mintegral;

import android.content.Context;
import java.util.Map;

public class MintegralMediationAdapter {
    public static final MintegralMediationAdapter d = new MintegralMediationAdapter();

    public void init(Map<?, ?> configuration, Context context, jd.a_2 listener) {
        listener.callback.onInitializationFailed("Mintegral is not available in this build.");
    }
}
