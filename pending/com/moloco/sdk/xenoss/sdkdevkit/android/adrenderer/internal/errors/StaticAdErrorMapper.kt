/*
 * Converts each of the four static-ad errors of g_2 into the entry with the same failure kind, in
 * i_2 for banners or in j_2 for fullscreen ads. Neither `when` has an else branch, so a new g_2
 * entry breaks compilation until both functions map it.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.g_2.*
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.i_2.*
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.j_2.*

object StaticAdErrorMapper {
    /**
     * Maps static ad errors to the corresponding static banner ad errors.
     */
    @JvmStatic
    fun g_2.toStaticBannerError(): i_2 =
        when (this) {
            STATIC_AD_WEBVIEW_RECEIVED_ERROR -> STATIC_BANNER_AD_WEBVIEW_RECEIVED_ERROR
            STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR -> STATIC_BANNER_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR
            STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR -> STATIC_BANNER_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR
            // The unknown error becomes the unknown error of the target format and is not folded
            // into one of the WebView failures.
            STATIC_AD_UNKNOWN_ERROR -> STATIC_BANNER_AD_UNKNOWN_ERROR
        }

    /**
     * Maps static ad errors to the corresponding static fullscreen ad errors.
     */
    @JvmStatic
    fun g_2.toStaticFullscreenError(): j_2 =
        when (this) {
            STATIC_AD_WEBVIEW_RECEIVED_ERROR -> STATIC_FULLSCREEN_AD_WEBVIEW_RECEIVED_ERROR
            STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR -> STATIC_FULLSCREEN_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR
            STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR -> STATIC_FULLSCREEN_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR
            STATIC_AD_UNKNOWN_ERROR -> STATIC_FULLSCREEN_AD_UNKNOWN_ERROR
        }
}
