package html;

/**
 * One tag found in a text: the range it covers and the attributes written in it.
 */
public class HtmlSpanTag {
    public final int start;
    public final int end;
    public final String attributes;

    public HtmlSpanTag(int start, int end, String attributes) {
        this.start = start;
        this.end = end;
        this.attributes = attributes;
    }
}
