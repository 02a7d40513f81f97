/*
 * Turns a small subset of HTML into Android spans for a TextView: anchor tags with href, onclick
 * or style attributes, img tags naming drawable resources, and <br> line breaks, with a few
 * entities unescaped. getSpannable splits the markup at each "<a" and removes the tags while
 * recording SpanRange offsets into the stripped text. parseImages does the same for img tags and
 * leaves one space per image. applyLinkSpan, applyStyleSpan and applyImageSpan then attach spans
 * to those ranges. set picks plain or spanned text for a TextView, and getString_withoutTag
 * returns the text with the tags removed. Every method of the single enum instance is synchronized
 * on it, so calls from different threads run one at a time.
 */
package app.html;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.log.LogUtil;

import java.util.ArrayList;

/**
 * The single constant makes this a process-wide singleton, reached as HtmlSpanner.instance.
 */
public enum HtmlSpanner
{
    instance;

    /**
     * A range in the tag-stripped text, start inclusive and end exclusive, together with the
     * trimmed text between the tag name and its first ">", which the apply methods search for
     * "href=", "style=" or "src=".
     */
    public class SpanRange {
        public final int start;
        public final int end;
        public final String attributes;

        public SpanRange(int startIn, int endIn, String attributesIn) {
            this.start = startIn;
            this.end = endIn;
            this.attributes = attributesIn;
        }
    }

    /**
     * Result of parseImages: the text with img tags replaced, and the image ranges found in it,
     * already shifted by the offset passed in.
     */
    public class ParsedHtml {
        public final ArrayList<SpanRange> spans;
        public final String text;

        public ParsedHtml(ArrayList parsedSpans, String strippedText) {
            this.spans = parsedSpans;
            this.text = strippedText;
        }
    }

    /**
     * Splits text at each "<img". A chunk holding both "src" and ">" loses everything up to its
     * first ">" and gets a single leading space, which its SpanRange covers; other chunks are put
     * back unchanged. With offset 10 and "ab<img src=x>cd", the chunks are "ab" and " src=x>cd",
     * the attributes are "src=x", the range is [12, 13) and the text becomes "ab cd". The first
     * chunk is not unescaped here, but later chunks are.
     */
    public final synchronized ParsedHtml parseImages(int offset, String text){
        String modText = text;
        ArrayList<SpanRange> spans = new ArrayList<HtmlSpanner.SpanRange>();

        // Without all three markers, the text and an empty range list come back as given, even
        // when text is null.
        if (text != null && text.contains("<img") && text.contains("src") && text.contains(">")) {
            String[] textChunk = text.split("<img");
            modText = textChunk[0];
            for(int i=1; textChunk.length > i; i++) {

                if (textChunk[i].contains("src") && textChunk[i].contains(">")) {
                    String startTagStripped = textChunk[i].substring(0, textChunk[i].indexOf(">"));
                    // The leading space is the placeholder character the ImageSpan later draws
                    // over.
                    String endTagStripped = " " + textChunk[i].substring(textChunk[i].indexOf(">") + 1, textChunk[i].length());
                    String attributes = startTagStripped.trim();
                    String restOfHtml = unescapeHtml(endTagStripped);

                    // Attribute text shorter than five characters cannot hold "src=" and a value.
                    // It keeps its placeholder space but gets no range.
                    if (5 <= attributes.length()) {
                        spans.add(new SpanRange(offset + modText.length(), offset + modText.length() + 1, attributes));
                    }
                    modText = modText.concat(restOfHtml);
                } else {
                    // A chunk with no "src" or no ">" is not treated as an image tag, so its
                    // "<img" prefix is restored.
                    String restOfHtml = "<img" + textChunk[i];
                    modText = modText.concat(restOfHtml);
                }
            }
        }

        return new ParsedHtml(spans, modText);
    }

    /**
     * "&amp;" is replaced after "&lt;", "&gt;" and "&quot;", so "&amp;lt;" ends as the literal
     * "&lt;" and not "<". Null gives "".
     */
    public final synchronized String unescapeHtml(String text) {
        if (text == null) return "";
        return text.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&quot;", "\"")
                .replaceAll("&amp;", "&")
                .replaceAll("&nbsp;", " ");
    }

    /**
     * Removes the first "<a" up to the next ">", and then the first "</a>" in what remains.
     * getString_withoutTag calls it until the text stops changing. Input without such an opening
     * tag is returned unchanged, and a null input throws NullPointerException.
     */
    public final synchronized String stripLinkTags(String input) {
        int start = input.indexOf("<a");
        int end   = input.indexOf(">", start);
        if (start >= 0 && end >= 0) {
            return input.substring(0, start).concat(input.substring(end+1, input.length())).replaceFirst("</a>", "");
        }
        return input;
    }

    /**
     * Removes only the first img tag, from "<img" to the next ">", and only when "src=" occurs
     * somewhere in the input. No end tag is looked for.
     */
    public final synchronized String stripImageTags(String input) {
        if (input.contains("<img") && input.contains("src=") && input.contains(">")) {
            int start = input.indexOf("<img");
            int end   = input.indexOf(">", start);
            if (start >= 0 && end >= 0) {
                return input.substring(0, start).concat(input.substring(end+1, input.length()));
            }
        }
        return input;
    }

    /**
     * Gives the range a ClickableSpan that opens its href with an ACTION_VIEW intent. Nothing is
     * set when the view or its context is missing.
     */
    public final synchronized void applyLinkSpan(final Spannable spanText, final SpanRange linkSpan, final View view) {
        if (view == null || view.getContext() == null) {
            return;
        }

        String href = "";
        String onclick = "";
        if (linkSpan.attributes.contains("href=")) {
            int index = linkSpan.attributes.indexOf("href=");
            href = linkSpan.attributes.substring(index+5, linkSpan.attributes.length()).trim().split(" ")[0];
            if (!href.toLowerCase().startsWith("http://") && !href.toLowerCase().startsWith("https://")) {
                href = "";
            }
        }
        if (linkSpan.attributes.contains("onclick=")) {
            int index = linkSpan.attributes.indexOf("onclick=");
            onclick = linkSpan.attributes.substring(index+8, linkSpan.attributes.length());
        }

        // LinkMovementMethod routes touches on the TextView to ClickableSpan.onClick; without it
        // the span would not respond to taps.
        if (view instanceof TextView) {
            ((TextView)view).setMovementMethod(LinkMovementMethod.getInstance());
        }

        final String link = href;
        final String script = onclick;
        spanText.setSpan(new ClickableSpan() {

            // The scheme is checked again here, so an empty link never starts an activity.
            public void onClick(View widget) {
                if (link.toLowerCase().startsWith("http://") || link.toLowerCase().startsWith("https://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link)));
                }
                if (0 < script.length()) {
                    // TODO JavaScript
                }
            }

            // Not calling the superclass keeps the text's own color and leaves the underline off,
            // instead of the link color and underline that the base ClickableSpan applies.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, linkSpan.start, linkSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Looks up the src value as a drawable resource name in the app's own package, so "src=icon"
     * uses the drawable named icon. The drawable is drawn over the range's placeholder at its
     * intrinsic size.
     */
    public final synchronized void applyImageSpan(final Spannable spanText, final SpanRange imageSpan, final View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        int resourceId = -1;

        // Attributes are split on single spaces, so a src value can contain no spaces and must be
        // the bare resource name, without quotes, to match.
        String[] attributes = imageSpan.attributes.split(" ");
        for(String attribute : attributes) {
            if (attribute.startsWith("src=")) {
                attribute = attribute.replaceFirst("src=", "");
                resourceId = view.getResources().getIdentifier(attribute, "drawable", view.getContext().getPackageName());
            } else if (attribute.startsWith("width=")) {
                attribute = attribute.replaceFirst("width=", "");
            } else if (attribute.startsWith("height=")) {
                attribute = attribute.replaceFirst("height=", "");
            }
        }

        // getIdentifier returns 0 when no resource matches, and resourceId stays -1 when there is
        // no src attribute. In either case no span is set.
        if (0 >= resourceId) {
            return;
        }

        Drawable drawable = view.getResources().getDrawable(resourceId);
        // An ImageSpan draws with the drawable's bounds, so the bounds are set from its intrinsic
        // width and height first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spanText.setSpan(new ImageSpan(drawable), imageSpan.start, imageSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return;
    }

    /**
     * Each declaration is split on ";" and then on ":" with the spaces around it, so "color : red"
     * gives "color" and "red". Later text-decoration, font-weight and font-style values overwrite
     * earlier ones.
     */
    public final synchronized void applyStyleSpan(Spannable spanText, SpanRange styleSpan, float fontSize) {
        // Callers must check that "style=" is present. Everything after it, up to the end of the
        // attribute text, is read as declarations.
        int index = styleSpan.attributes.indexOf("style=");
        String styleAttribute = styleSpan.attributes.substring(index+6, styleSpan.attributes.length());

        String[] styles = styleAttribute.split(";");
        String fontStyle = "";
        String fontWeight = "";
        String textDecoration = "";
        for(String style : styles) {
            // A declaration with no ":" leaves space with one element, so reading its value
            // throws. For color, font-size and background-color that exception is caught and
            // logged.
            String[] space = style.trim().split("\\s*:\\s*");
            if ("color".equals(space[0])) {
                try {
                    spanText.setSpan(
                            new ForegroundColorSpan(Color.parseColor(space[1])),
                            styleSpan.start,
                            styleSpan.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }
            if ("font-size".equals(space[0])) {
                try {
                    // em and rem scale the view's text size. With fontSize 40, "1.5em" becomes 1.5
                    // after removing "em" and any "r", giving an AbsoluteSizeSpan of 60 pixels.
                    // When fontSize is 0, em values fall through to the other units.
                    if (0 != fontSize && (space[1].contains("em") || space[1].contains("rem"))) {
                        float times = Float.parseFloat(space[1].replaceAll("em", "").replaceAll("r", ""));
                        spanText.setSpan(
                                new AbsoluteSizeSpan((int)(fontSize * times)),
                                styleSpan.start,
                                styleSpan.end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (space[1].contains("px")) {
                        // px values must be whole numbers: "12px" gives 12 pixels, while "12.5px"
                        // throws NumberFormatException, which is logged.
                        int px = Integer.parseInt(space[1].replaceAll("px", ""));
                        spanText.setSpan(
                                new AbsoluteSizeSpan(px),
                                styleSpan.start,
                                styleSpan.end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (space[1].contains("%")) {
                        // Percentages become a relative factor, so "150%" gives 1.5 times the
                        // surrounding size.
                        float times = Float.parseFloat(space[1].replaceAll("%", ""));
                        spanText.setSpan(
                                new RelativeSizeSpan(times / 100),
                                styleSpan.start,
                                styleSpan.end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }
            if ("background-color".equals(space[0])) {
                try {
                    spanText.setSpan(
                            new BackgroundColorSpan(Color.parseColor(space[1])),
                            styleSpan.start,
                            styleSpan.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }
            if ("font-style".equals(space[0])) {
                fontStyle  = space[1];
            }
            if ("font-weight".equals(space[0])) {
                fontWeight = space[1];
            }
            if ("text-decoration".equals(space[0])) {
                textDecoration = space[1];
            }

        }
        // Decoration, weight and style are applied once, after the loop, from the last value seen
        // for each. Only the exact values line-through, underline, bold and italic take effect.
        if ("line-through".equals(textDecoration)) {
            spanText.setSpan(new StrikethroughSpan(), styleSpan.start, styleSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if("underline".equals(textDecoration)) {
            spanText.setSpan(new UnderlineSpan(), styleSpan.start, styleSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if ("bold".equals(fontWeight) && "italic".equals(fontStyle)) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), styleSpan.start, styleSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("bold".equals(fontWeight)) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), styleSpan.start, styleSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("italic".equals(fontStyle)) {
            spanText.setSpan(new StyleSpan(Typeface.ITALIC), styleSpan.start, styleSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public synchronized Spannable getSpannable(String html, float fontSize, View view)
    {
        String input = html.replaceAll("<br>", "\r\n");
        ArrayList<SpanRange> linkSpans = new ArrayList<HtmlSpanner.SpanRange>();
        String[] textArray = input.split("<a");
        StringBuilder textStrip = new StringBuilder();

        // Text before the first anchor is unescaped and scanned for images at offset 0. Image and
        // link ranges share the one linkSpans list.
        ParsedHtml tmp = parseImages(0, unescapeHtml(textArray[0]));
        linkSpans.addAll(tmp.spans);
        textStrip.append(tmp.text);

        for(int i=1; textArray.length > i; i++) {
            try {
                String text = textArray[i];
                if (text.contains(">")) {
                    String startTagStripped = text.substring(0, text.indexOf(">"));
                    String endTagStripped = text.substring(text.indexOf(">") + 1, text.length());
                    String attributes = startTagStripped.trim();
                    String modText = unescapeHtml(endTagStripped);
                    // Images in this chunk get offsets in text that still holds "</a>".
                    tmp = parseImages(textStrip.length(), modText);
                    String restOfHtml = tmp.text;
                    int closeTag = restOfHtml.indexOf("</a>");
                    for (SpanRange image : tmp.spans) {
                        // Images after "</a>" move back four places, the length of "</a>", because
                        // that tag is deleted when the chunk is appended.
                        if (0 <= closeTag && image.start > textStrip.length() + closeTag) {
                            // 4 = "</a>" offset
                            linkSpans.add(new SpanRange(image.start - 4, image.end - 4, image.attributes));
                        } else {
                            linkSpans.add(image);
                        }
                    }

                    // A link range needs a closing tag in the chunk and at least five characters
                    // of attributes. Without them the text is kept but gets no span.
                    if (5 <= attributes.length() && 0 <= closeTag) {
                        linkSpans.add(
                                new SpanRange(
                                        textStrip.length(),
                                        textStrip.length() + closeTag,
                                        attributes));
                    }
                    // Every "</a>" in the chunk is removed, not only the first.
                    textStrip.append(restOfHtml.replace("</a>", ""));
                } else {
                    // if "<a" tag is exist and end tag ">" doesn't exist, just adding
                    textStrip.append(text);
                }
            } catch (IndexOutOfBoundsException e) {
                // On a bad substring bound, the chunk is appended as it stands, without its
                // leading "<a".
                LogUtil.e(e);
                textStrip.append(textArray[i]);
            }
        }
        Spannable spanText = new SpannableString(textStrip.toString());

        // One range can receive several spans. It gets a link span when a view is given and it has
        // href or onclick, a style span when it has style, and an image span when it has src.
        // applyImageSpan itself returns when view is null.
        for(SpanRange linkSpan : linkSpans) {
            if (view != null && (linkSpan.attributes.contains("href=") || linkSpan.attributes.contains("onclick="))) {
                applyLinkSpan(spanText, linkSpan, view);
            }
            if (linkSpan.attributes.contains("style=")) {
                applyStyleSpan(spanText, linkSpan, fontSize);
            }
            if (linkSpan.attributes.contains("src=")) {
                applyImageSpan(spanText, linkSpan, view);
            }
        }
        return spanText;
    }

    /**
     * Returns the plain text with anchor and image tags removed; null and empty input are returned
     * as they are.
     */
    public synchronized String getString_withoutTag(String input) {
        if (null == input || "".equals(input)) {
            return input;
        }

        // tag exist check
        if ((input.contains("<a") && input.contains("</a>"))
                || (input.contains("<img") && input.contains("src=") && input.contains(">"))) {
            // Unescaping runs before stripping, so markup written as entities, such as "&lt;a
            // ...&gt;", is removed as well.
            String text = unescapeHtml(input).replaceAll("<br>", "\r\n");
            // All link tags are removed first, then all image tags. Each loop ends when a pass
            // leaves the text unchanged, and link tags are not looked for again after the image
            // pass.
            while (true) {
                String withoutLinks = stripLinkTags(text);
                if (!withoutLinks.equals(text)){
                    text = withoutLinks;
                    continue;
                }
                while (true) {
                    String withoutImages = stripImageTags(text);
                    if (!withoutImages.equals(text)) {
                        text = withoutImages;
                        continue;
                    }
                    break;
                }
                break;
            }
            return text;
        }
        return unescapeHtml(input).replaceAll("<br>", "\r\n");
    }


    /**
     * Shows htmlString in a TextView. It returns without any change for a null view or context, a
     * null or empty string, or a view that is not a TextView.
     */
    public synchronized void set(View htmlTextView, String htmlString)
    {
        if (htmlTextView == null || htmlTextView.getContext() == null)
        {
            return;
        }

        if (null == htmlString || "".equals(htmlString))
        {
            return;
        }

        if(false == (htmlTextView instanceof TextView))
        {
            return;
        }

        // <br> becomes "\r\n" here and again in getSpannable, where the second replace then finds
        // nothing.
        String input = htmlString.replaceAll("<br>", "\r\n");

        // tag exist check
        if ((input.contains("<a") && input.contains("</a>"))
                || (input.contains("<img") && input.contains("src=") && input.contains(">"))) {
            TextView tv = (TextView) htmlTextView;
            // getTextSize is in pixels, the unit that em and rem values are scaled against.
            float fontSize = tv.getTextSize();

            Spannable spanText = getSpannable(input, fontSize, htmlTextView);
            tv.setText(spanText);
        }
        else
        {
            ((TextView)htmlTextView).setText(input);
            return;
        }
    }
}
