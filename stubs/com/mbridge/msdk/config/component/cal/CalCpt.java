/*
 * Stand-in for com.mbridge.msdk.config.component.cal.CalCpt, an internal class of the Mintegral SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.mbridge.msdk.config.component.cal;

import java.util.HashMap;

public class CalCpt {
    public static void f(CalCpt self, HashMap<?, ?> values) {
    }
}
