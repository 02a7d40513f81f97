/*
 * Translates an error value of type d_2 into its banner or fullscreen counterpart, so a failure
 * from a shared WebView path can be re-labelled for the ad format that hit it. Both functions are
 * `when` expressions with no else branch, so adding an entry to d_2 breaks compilation until each
 * function handles it. The timeout error and the activity-show failure have no counterpart and
 * come back as they are.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2.*

object MraidErrorMapper {
    /**
     * Maps MRAID WebView errors to the corresponding MRAID banner errors. Errors without a banner
     * counterpart are returned unchanged.
     */
    @JvmStatic
    fun d_2.toBannerError(): d_2 =
        when (this) {
            // Each generic WebView error maps to the banner entry with the same suffix. For
            // example, MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR becomes
            // MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR.
            MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
                MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
            }
            MRAID_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
                MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
            }
            MRAID_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
                MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
            }
            MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
                MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
            }
            // Fullscreen errors are re-labelled as banner errors too, so a fullscreen entry and
            // its generic entry both land on the same banner entry.
            MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
                MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
            }
            MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
                MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
            }
            MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
                MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
            }
            MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
                MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
            }
            // The timeout entry is shared by both formats and is returned unchanged, here and in
            // toFullscreenError.
            MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR -> MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
            // Entries that are already banner errors pass through, so applying the function twice
            // gives the same result as once. The fullscreen activity-show failure also passes
            // through, so a banner result can still hold that fullscreen entry.
            MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR,
            MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR,
            MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR,
            MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR,
            MRAID_FULLSCREEN_AD_ACTIVITY_SHOW_FAILED_ERROR,
            -> this
        }

    /**
     * Maps MRAID WebView errors to the corresponding MRAID fullscreen errors. Errors without a
     * fullscreen counterpart are returned unchanged.
     */
    @JvmStatic
    fun d_2.toFullscreenError(): d_2 =
        when (this) {
            MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
            }
            MRAID_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
            }
            MRAID_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
            }
            MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
            }
            // This mirrors the banner mapping. Converting an entry to banner and back to
            // fullscreen keeps the same failure kind, for example render-process-gone stays
            // render-process-gone.
            MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
            }
            MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
            }
            MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
            }
            MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
                MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
            }
            MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR -> MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
            // Fullscreen entries pass through unchanged, so applying toFullscreenError twice gives
            // the same result as once.
            MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR,
            MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR,
            MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR,
            MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR,
            MRAID_FULLSCREEN_AD_ACTIVITY_SHOW_FAILED_ERROR,
            -> this
        }
}
