package html;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: a tap opens its web address. The link keeps the look of the text around it.
 */
public class LinkClickSpan extends ClickableSpan {
    private final String link;
    private final View view;
    private final String onclick;

    public LinkClickSpan(String link, View view, String onclick) {
        this.link = link;
        this.view = view;
        this.onclick = onclick;
    }

    @Override
    public void onClick(View widget) {
        if (link.toLowerCase().startsWith("http://") || link.toLowerCase().startsWith("https://")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
