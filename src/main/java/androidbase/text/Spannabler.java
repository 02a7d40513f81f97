/*
 * Turns a small HTML subset into a Spannable for a TextView. The code turns <br> into CRLF and
 * removes <a ...> and <img ...> tags from the text. Each removed tag is recorded as an HtmlSpanTag
 * range that keeps its raw attribute text, and those ranges later get link, inline-style and
 * drawable image spans. getSpannable drives the flow and hands each piece to parseImages, which
 * returns shifted spans plus stripped text. set chooses between plain setText and getSpannable;
 * getString_withoutTag gives the plain-text form. Every method is synchronized on the single enum
 * constant.
 */
package androidbase.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import parsing.SpanParseResult;

import html.LinkClickSpan;
import html.HtmlSpanTag;

import app.log.LogUtil;

import java.util.ArrayList;

public enum Spannabler {
    instance;

    /**
     * Each qualifying <img ...> tag becomes one space and is recorded as a span over that space,
     * shifted by spanOffset so the positions fit a larger string. For example, spanOffset 10 and
     * "ab<img src=x>cd" give the text "ab cd" and a span 12..13 with attributes "src=x".
     */
    public final synchronized SpanParseResult parseImages(int spanOffset, String text) {
        ArrayList<HtmlSpanTag> spans = new ArrayList<>();

        // Null text, or text missing any of "<img", "src" or ">", comes back unchanged with an
        // empty span list.
        if (null == text || !text.contains("<img") || !text.contains("src") || !text.contains(">")) {
            return new SpanParseResult(spans, text);
        }

        String[] imagesSplit = text.split("<img");
        String strippedString = imagesSplit[0];

        for (int i=1; i<imagesSplit.length; i++) {
            if (!imagesSplit[i].contains("src") || !imagesSplit[i].contains(">")) {
                strippedString = strippedString.concat("<img".concat(imagesSplit[i]));
                continue;
            }

            String attrs = imagesSplit[i].substring(0, imagesSplit[i].indexOf(">"));
            String anchor = " " + imagesSplit[i].substring(imagesSplit[i].indexOf(">") + 1, imagesSplit[i].length());

            attrs = attrs.trim();
            anchor = unescapeHtml(anchor);

            // Attribute text shorter than five characters, the length of "src=x", yields no span,
            // but the tag is still replaced by a space.
            if (5 <= attrs.length())
                spans.add(new HtmlSpanTag(strippedString.length() + spanOffset, strippedString.length() + spanOffset + 1, attrs));

            strippedString = strippedString.concat(anchor);
        }

        return new SpanParseResult(spans, strippedString);
    }

    /**
     * Returns "" for null. None of these patterns holds a regex metacharacter, so replaceAll
     * matches them literally.
     */
    public final synchronized String unescapeHtml(String str) {
        // "&amp;" is decoded after "&lt;", "&gt;" and "&quot;", so "&amp;lt;" yields "&lt;" rather
        // than "<".
        return  (null != str) ?
                str.replaceAll("&lt;", "<")
                   .replaceAll("&gt;", ">")
                   .replaceAll("&quot;", "\"")
                   .replaceAll("&amp;", "&")
                   .replaceAll("&nbsp;", " ")
                : "";
    }

    /**
     * One call removes the first "<a...>" opening tag and then the first "</a>" left in the
     * result, keeping the anchor text; for example, "x<a href=y>z</a>w" becomes "xzw". A string
     * with no "<a", or with no ">" after it, comes back unchanged.
     */
    public final synchronized String stripLinkTags(String str) {
        int openingTag_start = str.indexOf("<a");
        int closingTag_end = str.indexOf(">", openingTag_start);

        if (0 <= openingTag_start && 0 <= closingTag_end)
            return str.substring(0, openingTag_start)
                      .concat(str.substring(closingTag_end +1, str.length()))
                      .replaceFirst("</a>", "");

        return str;
    }

    /**
     * Removes only the first "<img...>" tag and puts nothing in its place, whereas parseImages
     * leaves a space.
     */
    public final synchronized String stripImageTags(String str) {
        if (!str.contains("<img") || !str.contains("src=") || !str.contains(">")) return str;

        int openingTag_start = str.indexOf("<img");
        int closingTag_end = str.indexOf(">", openingTag_start);

        if (0 <= openingTag_start && 0 <= closingTag_end)
            return str.substring(0, openingTag_start)
                    .concat(str.substring(closingTag_end +1, str.length()));

        return str;
    }

    public final synchronized void applyLinkSpan(SpannableString ssb, HtmlSpanTag span, View view) {
        if (null == view || null == view.getContext()) return;

        String link = "";
        String onclick = "";

        if (span.attributes.contains("href=")) {
            // The value runs from "href=" to the next space, so later attributes are left out.
            link = span.attributes.substring(span.attributes.indexOf("href=") +5, span.attributes.length());
            link = link.trim().split(" ")[0];
        }

        if (span.attributes.contains("onclick=")) {
            // The onclick value is everything after "onclick=" up to the end of the attribute
            // text, spaces included.
            onclick = span.attributes.substring(span.attributes.indexOf("onclick=") +8, span.attributes.length());
        }

        // only plain web links are followed
        if (!link.toLowerCase().startsWith("http://") && !link.toLowerCase().startsWith("https://")) link = "";

        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // LinkMovementMethod lets the TextView deliver taps to clickable spans in its text.
            t.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The span is set even when the link was emptied, so tags that have only onclick still get
        // one.
        ssb.setSpan(new LinkClickSpan(link, view, onclick), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final synchronized void applyImageSpan(SpannableString sb, HtmlSpanTag span, View view) {
        if (null == view || null == view.getContext()) return;

        int imgRes = -1;

        for (String attr : span.attributes.split(" ")) {
            if (attr.startsWith("src=")) {
                attr = attr.replaceFirst("src=", "");
                imgRes = view.getResources().getIdentifier(attr, "drawable", view.getContext().getPackageName());
            } else if (attr.startsWith("width=")) {
                attr = attr.replaceFirst("width=", "");
            } else if (attr.startsWith("height=")) {
                attr = attr.replaceFirst("height=", "");
            }
        }

        // getIdentifier returns 0 when the app package has no drawable of that name, and imgRes
        // stays -1 when there is no src, so neither case adds a span.
        if (0 >= imgRes) return;

        Drawable image = view.getResources().getDrawable(imgRes);
        // ImageSpan draws the drawable within its bounds, so the bounds are set to the intrinsic
        // size first; without this the image would have no size.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        sb.setSpan(new ImageSpan(image), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Reads from "style=" to the end of the attribute text, splits declarations on ";", and splits
     * each name from its value on ":" with any spaces around it. Colors and sizes are set right
     * away. Font style, weight and decoration are only recorded, the last of each winning, and are
     * applied after the loop.
     */
    public final synchronized void applyStyleSpan(SpannableString ssb, HtmlSpanTag span, float size) {
        String style = span.attributes.substring(span.attributes.indexOf("style=") +6, span.attributes.length());
        String[] attributes_parsed = style.split(";");
        String fontStyle = "";
        String fontWeight = "";
        String textDecoration = "";

        for (String attribute : attributes_parsed) {
            String[] parts = attribute.trim().split("\\s*:\\s*");

            if ("color".equals(parts[0])) {
                try {
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor(parts[1])), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }

            if ("font-size".equals(parts[0])) {
                try {
                    // With size 0, or a value without "em", px gives absolute pixels and % a
                    // relative factor, so "150%" gives 1.5; other units add nothing.
                    if (0.0f == size || (!parts[1].contains("em") && !parts[1].contains("rem"))) {
                        if (parts[1].contains("px")) {
                            int fontSize = Integer.parseInt(parts[1].replaceAll("px", ""));
                            ssb.setSpan(new AbsoluteSizeSpan(fontSize), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (parts[1].contains("%")) {
                            float fraction = Float.parseFloat(parts[1].replaceAll("%", ""));
                            ssb.setSpan(new RelativeSizeSpan(fraction/100.0f), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // em and rem are multiples of size: "1.5rem" loses "em" and then "r",
                        // leaving "1.5", and with size 40 this gives a 60 pixel span.
                        float fontSize = Float.parseFloat(parts[1].replaceAll("em", "").replaceAll("r", ""));
                        ssb.setSpan(new AbsoluteSizeSpan((int)(fontSize * size)), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }

            if ("background-color".equals(parts[0])) {
                try {
                    ssb.setSpan(new BackgroundColorSpan(Color.parseColor(parts[1])), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }

            if ("font-style".equals(parts[0])) {
                fontStyle = parts[1];
            }

            if ("font-weight".equals(parts[0])) {
                fontWeight = parts[1];
            }

            if ("text-decoration".equals(parts[0])) {
                textDecoration = parts[1];
            }
        }

        if ("line-through".equals(textDecoration)) {
            ssb.setSpan(new StrikethroughSpan(), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("underline".equals(textDecoration)) {
            ssb.setSpan(new UnderlineSpan(), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if ("bold".equals(fontWeight) && "italic".equals(fontStyle)) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("bold".equals(fontWeight)) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("italic".equals(fontStyle)) {
            ssb.setSpan(new StyleSpan(Typeface.ITALIC), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Builds the visible text in secondStrippedString while recording spans at positions in it,
     * then applies them to a SpannableString. The text is split on "<a". In each piece, the
     * attributes run to the first ">", and the rest is unescaped and run through parseImages at
     * the current length.
     */
    public synchronized Spannable getSpannable(String text, float textSize, View view) {
        /*  textSize 0 -> em/rem font sizes are not supported */

        text = text.replaceAll("<br>", "\r\n");
        ArrayList<HtmlSpanTag> spans = new ArrayList<>();
        String strippedString = "";

        /***** START HANDLING <a/> HYPERLINKS! ***/

        String[] linkSplit = text.split("<a");
        StringBuilder secondStrippedString = new StringBuilder();

        // The piece before the first "<a" can hold images too, so it goes through parseImages with
        // offset 0.
        SpanParseResult spr = parseImages(0, unescapeHtml(linkSplit[0]));
        spans.addAll(spr.spans);
        secondStrippedString.append(spr.text);

        for (int i=1; i<linkSplit.length; i++) {
            try {
                if (!linkSplit[i].contains(">")) {
                    secondStrippedString.append(linkSplit[i]);
                    continue;
                }

                String attrs = linkSplit[i].substring(0, linkSplit[i].indexOf(">"));
                String anchor = linkSplit[i].substring(linkSplit[i].indexOf(">") +1, linkSplit[i].length());

                attrs = attrs.trim();
                anchor = unescapeHtml(anchor);

                spr = parseImages(secondStrippedString.length(), anchor);
                // closeAt is where "</a>" sits in the current text. Image spans after it move back
                // 4 because the tag is removed below. For example, length 3 and anchor "ab</a>c "
                // with an image span at 10 give closeAt 5, so the span moves to 6..7. Without
                // "</a>", closeAt falls below the length and nothing moves.
                int closeAt = secondStrippedString.length() + spr.text.indexOf("</a>");

                for (HtmlSpanTag s : spr.spans)
                    spans.add(closeAt < secondStrippedString.length() || s.start < closeAt ? s : new HtmlSpanTag(s.start - 4, s.end - 4, s.attributes));
                anchor = spr.text;

                // The link covers the anchor text up to the first "</a>". No link span is added
                // without a closing tag or with fewer than five attribute characters.
                if (5 <= attrs.length() && anchor.contains("</a>"))
                    spans.add(new HtmlSpanTag(secondStrippedString.length(), secondStrippedString.length() + anchor.indexOf("</a>"), attrs));

                anchor = anchor.replace("</a>", "");
                secondStrippedString.append(anchor);
            } catch (IndexOutOfBoundsException e) {
                LogUtil.e(e);
                secondStrippedString.append(linkSplit[i]);
            }
        }

        strippedString = secondStrippedString.toString();
        SpannableString ssb = new SpannableString(strippedString);
        /***** END HANDLING <a/> HYPERLINKS! ***/

        for (HtmlSpanTag span : spans) {
            // One tag can need several kinds of span, so link, style and image are each checked.
            // Links need a non-null view, and applyImageSpan returns on a null view by itself.
            if (null != view && (span.attributes.contains("href=") || span.attributes.contains("onclick=")))
                applyLinkSpan(ssb, span, view);

            if (span.attributes.contains("style=")) applyStyleSpan(ssb, span, textSize);

            if (span.attributes.contains("src=")) applyImageSpan(ssb, span, view);
        }

        return ssb;
    }

    /** Returns the text without anchor and image tags, with HTML entities unescaped and
     * &lt;br&gt; turned into line breaks.
     * @param html the HTML to strip the anchor and image tags out of. */
    public synchronized String getString_withoutTag(String html) {
        if (null == html || "".equals(html)) return html;
        // Without a complete link pair or a full image tag, only entities and <br> are converted.
        if ((!html.contains("<a") || !html.contains("</a>")) && (!html.contains("<img") || !html.contains("src=") || !html.contains(">"))) return unescapeHtml(html).replaceAll("<br>", "\r\n");

        // Unescaping happens first, so escaped tags like "&lt;a" are stripped as well.
        html = unescapeHtml(html).replaceAll("<br>", "\r\n");
        String strippedString = html;

        // Each pass strips one link tag, and the loop ends when a pass changes nothing; image tags
        // are then stripped the same way.
        while (true) {
            strippedString = html;
            html = stripLinkTags(strippedString);
            if (html.equals(strippedString)) break;
        }

        while (true) {
            strippedString = html;
            html = stripImageTags(strippedString);
            if (html.equals(strippedString)) break;
        }
        return strippedString;
    }

    public synchronized void set(View view, String html) {
        if (null == view || null == view.getContext()) return;

        if (null == html || "".equals(html)) return;

        if (!(view instanceof TextView)) return;

        TextView tvw = (TextView)view;
        html = html.replaceAll("<br>", "\r\n");

        // This is the same tag test as in getString_withoutTag. Plain text is set as given, so its
        // entities stay escaped.
        if (
                (!html.contains("<a") || !html.contains("</a>"))
                && (!html.contains("<img") || !html.contains("src=") || !html.contains(">"))
        ) {
            tvw.setText(html);
            return;
        }

        // getTextSize is in pixels and becomes the em base in applyStyleSpan.
        tvw.setText(getSpannable(html, tvw.getTextSize(), view));
    }

}
