package com.tom_roush.pdfbox.pdmodel.interactive.form;

import textlayout.TextSegment;

import pdffont.PdfFont;

import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;

/**
 * Represents a single line of text.
 *
 */
public final class c_2
{
    // list of segments in this line
    public final ArrayList<TextSegment> a = new ArrayList<TextSegment>();
    /**
     * Width in points as returned by a(); d_2 sets it once a line is complete, and g_2 aligns
     * lines with it.
     */
    public float b;

    /**
     * Get the width of this line.
     *
     * @param font text font
     * @param fontSize text font size
     * @return width of line in points
     * @throws IOException if something goes wrong
     */
    public final float a(PdfFont font, float fontSize) throws IOException
    {
        float width = 0;
        final float fontScaleFactor = 1000f;
        float scaledFontSize = fontSize / fontScaleFactor;

        for (int i = 0; i < a.size(); i++)
        {
            TextSegment fragment = a.get(i);
            String substring = fragment.text;
            AttributedCharacterIterator iterator = fragment.attributed.getIterator();

            // Uses the width stored on the segment when it was built, so the glyphs are not
            // measured again.
            width += (Float)iterator.getAttribute(PlainText$TextAttribute.WIDTH);

            // trailing whitespace of the last segment is not counted
            if (i == a.size() - 1 && Character.isWhitespace(substring.charAt(substring.length() - 1)))
            {
                // Only the final character is removed, so a segment ending in two spaces still
                // counts one of them.
                float whitespaceWidth = font.getStringWidth(substring.substring(substring.length() - 1)) * scaledFontSize;
                width -= whitespaceWidth;
            }
        }

        return width;
    }
}
