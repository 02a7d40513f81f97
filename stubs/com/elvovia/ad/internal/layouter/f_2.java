/*
 * Stand-in for the Five ad SDK's internal layout click handler (package renamed to com.elvovia.ad;
 * the SDK is not served by Maven Central). With no ad shown, a click has nothing to open.
 */
package com.elvovia.ad.internal.layouter;

import android.view.View;

public class f_2 {
    public void a(View view) {
    }
}
