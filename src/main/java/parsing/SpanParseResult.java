package parsing;

import java.util.ArrayList;

import html.HtmlSpanTag;

/**
 * A text with its tags stripped, and the tags found in it.
 */
public class SpanParseResult {
    public final ArrayList<HtmlSpanTag> spans;
    public final String text;

    public SpanParseResult(ArrayList<HtmlSpanTag> spans, String text) {
        this.spans = spans;
        this.text = text;
    }
}
