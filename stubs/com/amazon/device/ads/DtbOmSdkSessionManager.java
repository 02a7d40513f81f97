/*
 * Stand-in for Amazon Publisher Services' Open Measurement session manager (the APS SDK is not served). No measurement session is ever open.
 */
package com.amazon.device.ads;

import android.view.View;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;

public class DtbOmSdkSessionManager {

    public static void c(DtbOmSdkSessionManager manager, View view, FriendlyObstructionPurpose purpose) {
    }
}
