/*
 * Stand-in for the Moloco SDK's rewarded countdown timer callback (the Moloco SDK's internals are not served).
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer;

public class a_2 {
    public void invoke(Object value) {
    }
}
