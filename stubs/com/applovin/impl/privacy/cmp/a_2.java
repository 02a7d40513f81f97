/*
 * Stand-in for AppLovin's internal consent form manager (the AppLovin SDK's internals are not served). No consent form is ever shown.
 */
package com.applovin.impl.privacy.cmp;

import com.applovin.impl.m0_2;
import com.google.android.ump.FormError;

public class a_2 {

    public static final class a_3 {
    }

    public static void f(m0_2 step, a_3 listener, a_2 manager, FormError formError) {
    }
}
