/*
 * Decides which links tapped in the privacy policy page leave the web view, and hides the
 * fragment's progress bar once a page finishes. Both shouldOverrideUrlLoading overloads pass the
 * URL to handleUri, whose result tells the WebView whether to skip loading it.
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

public final class PrivacyWebViewClient extends WebViewClient {
    public final PrivacyPolicyFragment fragment;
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
    public PrivacyWebViewClient(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }
    public boolean handleUri(final Uri uri) {
        if (uri.toString().equals("market://details?id=" + fragment.activity.getPackageName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + fragment.activity.getPackageName()));
            try {
                fragment.startActivity(i);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        } else if (uri.toString().startsWith("mailto:")) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(uri.toString())));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
