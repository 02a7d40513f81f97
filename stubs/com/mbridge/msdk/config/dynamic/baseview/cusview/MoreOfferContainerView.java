/*
 * Stand-in for com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView, an internal class of the Mintegral SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.mbridge.msdk.config.dynamic.baseview.cusview;

public class MoreOfferContainerView {
    public static void b(MoreOfferContainerView view) {
    }
}
