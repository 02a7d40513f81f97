/*
 * Shows the privacy policy web page inside a fragment with a back-button header. onCreateView
 * builds the views and keeps the web view and progress bar in fields, then onActivityCreated
 * configures and loads the page. PrivacyWebViewClient hides the progress bar when loading
 * finishes. Back presses step through the web view's history before closing the host activity.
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

public class PrivacyPolicyFragment extends BaseFragment {
    public NonLeakingWebView webView;
    public ProgressBar progressBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView is already set. JavaScript and zoom are enabled,
        // wide viewport with overview mode scales the page to the screen width, and all file
        // access is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.loadUrl("https://www.vendor.example/privacy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the fragment machinery attaches the returned view to its
        // container.
        View rootView = inflater.inflate(R.layout.privacy_policy_fragment, null);
        SRMapper.instance.set(rootView.findViewById(R.id.ahd_tv_title), R.string.SBUA0130);
        ((ImageView)rootView.findViewById(R.id.ahd_iv_left_btn)).setImageResource(R.drawable.back_white);
        rootView.findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new ClickDispatcher(this,2));
        webView = rootView.findViewById(R.id.ppf_wv);
        progressBar = rootView.findViewById(R.id.ppf_progress);
        NonLeakingWebView.webViewInit(webView);
        // The bar stays visible until PrivacyWebViewClient.onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar and window are restyled only on API level 35 and higher, and there the
        // host activity must implement WindowStyleHost or the cast throws.
        if (Build.VERSION_CODES.VANILLA_ICE_CREAM <= Build.VERSION.SDK_INT) {
            ((WindowStyleHost) requireActivity()).setStatusBarColor();
            ((WindowStyleHost) requireActivity()).setWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links inside the page, two back presses return to the
        // policy page and a third finishes the activity.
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
