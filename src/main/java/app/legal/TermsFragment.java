/*
 * Shows the terms of use web page in a fragment under a header whose left button goes back. Views
 * are found and stored in onCreateView, and the page settings and load follow in
 * onActivityCreated. TermsWebViewClient hides the progress bar when the page finishes. Back
 * presses go through the web view's history before finishing the host activity.
 */
package app.legal;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.customizedlibraries.webview.NonLeakingWebView;

import app.base.fragment.BaseFragment;
import app.dispatch2.ClickDispatcher;
import base.WindowStyleHost;

public class TermsFragment extends BaseFragment {
    public NonLeakingWebView webView;
    public ProgressBar progressBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // webView is assigned in onCreateView, which runs first. These settings enable JavaScript
        // and zoom, fit wide pages to the screen width and block every kind of file access.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.loadUrl("https://www.vendor.example/terms");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.terms_fragment, null);
        SRMapper.instance.set(rootView.findViewById(R.id.ahd_tv_title), R.string.SBUA0131);
        ((ImageView)rootView.findViewById(R.id.ahd_iv_left_btn)).setImageResource(R.drawable.back_white);
        rootView.findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new ClickDispatcher(this,3));
        webView = rootView.findViewById(R.id.tf_wv);
        progressBar = rootView.findViewById(R.id.tf_progress);
        NonLeakingWebView.webViewInit(webView);
        // Shown until TermsWebViewClient.onPageFinished sets it to GONE.
        progressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar and window are restyled on API level 35 and above only, and the host must
        // implement WindowStyleHost there or the cast throws ClassCastException.
        if (Build.VERSION_CODES.VANILLA_ICE_CREAM <= Build.VERSION.SDK_INT) {
            ((WindowStyleHost) requireActivity()).setStatusBarColor();
            ((WindowStyleHost) requireActivity()).setWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first loaded page, so back then finishes the activity rather
        // than leaving an empty web view.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
