/*
 * WebView subclass that configures itself on construction and reports page start, page finish and
 * loading progress to a single WebViewCallback. Both constructors run init, which enables
 * JavaScript and DOM storage, disables zoom and caching, hides the scrollbars and makes the
 * background transparent. Listeners are wired only when setWebViewCallback is called, which
 * installs an inner WebViewClient and WebChromeClient that forward events to the stored callback.
 * goHTML and goURL ignore null or blank input and load trimmed text.
 */
package com.prilatec.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebView extends WebView {

    public interface WebViewCallback {
        /**
         * 페이지 로딩이 끝났을 때 호출
         */
        public void webviewUrlLoadComplete();
        /**
         * 페이지 로딩이 시작될 때 호출
         * @param aURL
         */
        public void webviewUrlLoading(String aURL);
        /**
         * 로딩 진행률이 바뀔 때 호출
         * @param aProgress
         */
        public void webviewProgressChanged(int aProgress);
    }


    //콜백 리스너 변수
    private WebViewCallback mCallback;


    /**
     * Installs both clients, which report page loads and progress to callback.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        // The callback is stored before the clients are installed, and the clients call it without
        // a null check, so a non-null callback must be passed.
        mCallback = callback;
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public void init() {
        setBackgroundColor(0x00000000); // 배경 투명

        getSettings().setJavaScriptEnabled(true); // 자바스크립트 동작 유무
        getSettings().setSupportZoom(false); // 줌 유무
        getSettings().setDefaultTextEncodingName("euc-kr"); // 텍스트 인코딩
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시 사용 안 함
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowContentAccess(true);

        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 스크롤바 스타일
        setDrawingCacheEnabled(false);

        // Drops anything already cached, in line with the LOAD_NO_CACHE mode set above.
        clearCache(true);
        setHorizontalScrollBarEnabled(false); // 가로 스크롤바 제거
        setVerticalScrollBarEnabled(false); // 세로 스크롤바 제거
        setFocusableInTouchMode(false);
        requestFocus();
    }

    /**
     * HTML Code 를 WebView에 보여줌
     * @param aHTMLContent
     */
    public void goHTML(String aHTMLContent) {
        if( !isEmpty(aHTMLContent) ) {
            loadData( aHTMLContent.trim(), "text/html", "UTF-8" );
        }
    }

    /**
     * URL을 WebView에 보여줌
     * @param aURL
     */
    public void goURL(String aURL) {
        if( !isEmpty(aURL) ) {
            loadUrl( aURL.trim() );
        }
    }

    public boolean isEmpty(String cStr) {
        // Whitespace-only text counts as empty; for example, "  " trims to length 0 and returns
        // true.
        return cStr == null || cStr.trim().length() <= 0;
    }

    public class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mCallback.webviewUrlLoading(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mCallback.webviewUrlLoadComplete();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same view, and returning true tells WebView the app handled
            // it, so links never open elsewhere.
            view.loadUrl(url);
            return true;
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, and the value is passed on unchanged.
            mCallback.webviewProgressChanged(newProgress);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
