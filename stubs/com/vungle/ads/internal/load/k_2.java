/*
 * Stand-in for com.vungle.ads.internal.load.k_2, an internal class of the Vungle SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.model.j3_2;
import com.vungle.ads.internal.network.o_2;

public class k_2 {
    public static void a(l_2 loader, j3_2 placement, o_2 response) {
    }
}
