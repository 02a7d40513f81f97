/*
 * WebView subclass that is always built on the application context, plus a shared settings helper.
 * A static reflective lookup finds the static sConfigCallback field of the BrowserFrame class, and
 * destroy() clears that field after the normal teardown. Where that class or field can't be found,
 * the lookup leaves the field null and clearing is skipped.
 */
package com.syvinor.applock.customizedlibraries.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class NonLeakingWebView extends WebView {
    public static final Field sConfigCallbackField;

    static {
        // Any reflection failure is swallowed, which leaves f null.
        Field f = null;
        try {
            Class<?> browserFrameClazz = Class.forName("android.webkit.BrowserFrame");
            f = browserFrameClazz.getDeclaredField("sConfigCallback");
            f.setAccessible(true);
        } catch (Exception e) {
        }
        sConfigCallbackField = f;
    }

    public NonLeakingWebView(Context context ) {
        // Passing the application context keeps the view from holding a reference to the creating
        // activity.
        super(context.getApplicationContext());
    }

    public NonLeakingWebView(Context context, AttributeSet attrs ) {
        super(context.getApplicationContext(), attrs);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle ) {
        super(context.getApplicationContext(), attrs, defStyle);
    }

    public static void webViewInit(WebView webView ){
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both file-URL access switches are off, so file: pages can't read other files or
        // cross-origin content.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The scale is in percent and 0 would mean the default, so 1 sets the smallest explicit
        // zoom.
        webView.setInitialScale(1);
    }
    @Override
    public void destroy() {
        super.destroy();
        try {
            if (sConfigCallbackField != null){
                // The field is static, so the receiver is null; setting it to null drops the
                // static reference.
                sConfigCallbackField.set(null , null);
            }
        } catch (Exception e) {
            // Reflection errors during destroy propagate as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}
