/*
 * Routes links from the terms page: store and email links go to other apps, the rest load in
 * place, and the fragment's progress bar is hidden when a page finishes. Both
 * shouldOverrideUrlLoading overloads delegate to handleUri, so the older and newer WebView
 * callbacks behave alike.
 */
package app.legal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TermsWebViewClient extends WebViewClient {
    public final TermsFragment fragment;
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        return handleUri(uri);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return handleUri(uri);
    }
    public TermsWebViewClient(TermsFragment fragment) {
        this.fragment = fragment;
    }
    public boolean handleUri(final Uri uri) {
        // Exact string match against this app's store link. The same link with an extra parameter
        // such as "&hl=en" fails both checks, returns false and loads in the web view.
        if (uri.toString().equals("market://details?id=" + fragment.activity.getPackageName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + fragment.activity.getPackageName()));
            try {
                fragment.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No app on this device can open the store link.
            }
            // True tells the web view not to load the link, whether or not an app opened it.
            return true;
        } else if (uri.toString().startsWith("mailto:")) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(uri.toString())));
            } catch (ActivityNotFoundException e) {
                // No app on this device can handle the email link.
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Also runs after each link loaded in place, and since only onCreateView makes the bar
        // visible, these later calls leave it hidden.
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
