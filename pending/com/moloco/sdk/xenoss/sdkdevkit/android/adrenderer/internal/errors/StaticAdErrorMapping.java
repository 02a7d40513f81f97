/*
 * Builds, when the class loads, a table from RendererError ordinals to case numbers 1 to 4 for the
 * four static-ad errors; every other error keeps 0.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors;

public abstract class StaticAdErrorMapping {
    // Maps each error ordinal to its switch case index.
    public static final int[] ERROR_MAP;

    static {
        int[] is = new int[RendererError.values().length];
        // A constant missing from the runtime enum throws NoSuchFieldError here, which is ignored
        // so its slot stays 0.
        try {
            is[RendererError.STATIC_AD_UNKNOWN_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[RendererError.STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[RendererError.STATIC_AD_WEBVIEW_RECEIVED_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[RendererError.STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        ERROR_MAP = is;
    }
}
