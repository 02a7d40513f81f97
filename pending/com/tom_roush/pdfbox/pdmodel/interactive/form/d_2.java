package com.tom_roush.pdfbox.pdmodel.interactive.form;

import textlayout.TextSegment;

import pdffont.PdfFont;

import java.io.IOException;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;

/**
 * A piece of text that can be split into lines of words.
 *
 */
public final class d_2
{
    public final String a;

    /**
     * Initialize new instance for wrapping text.
     *
     * @param text to wrap, must not be null
     */
    public d_2(String text)
    {
        this.a = text;
    }

    /**
     * Wrap text to fit text into the specified width.
     *
     * @param font text font
     * @param fontSize text font size
     * @param width width of container for wrapping text
     * @return lines of text to display
     * @throws IOException if something goes wrong
     */
    public final ArrayList<c_2> a(PdfFont font, float fontSize, float width) throws IOException
    {
        // Line boundaries fall after break opportunities, so each fragment keeps its trailing
        // whitespace.
        final BreakIterator lineIterator = BreakIterator.getLineInstance();
        lineIterator.setText(a);

        // size is size of text at 1000 units
        final float scaleFactor = 1000f;
        // Glyph widths are in 1/1000 em; at 12 pt a 500-unit glyph is 6 pt wide.
        float scaledWidth = fontSize / scaleFactor;

        int start = lineIterator.first();
        // For empty text next() already returns DONE, so a single empty line is returned.
        int end = lineIterator.next();

        ArrayList<c_2> lines = new ArrayList<c_2>();

        c_2 line = new c_2();

        // width of the text on the current line
        float lineWidth = 0;

        while (end != BreakIterator.DONE)
        {
            String fragment = a.substring(start, end);
            float fragmentWidth = font.getStringWidth(fragment) * scaledWidth;

            int fragmentLen = end - start;

            lineWidth += fragmentWidth;

            // A trailing space alone must not push the line past the width.
            if (lineWidth >= width &&
                    Character.isWhitespace(fragment.charAt(fragment.length() - 1)))
            {
                String whitespace = fragment.substring(fragment.length() - 1);
                lineWidth -= font.getStringWidth(whitespace) * scaledWidth;
            }

            // An empty line never closes, so an over-wide first word stays here and is split
            // below.
            if (lineWidth >= width && !line.a.isEmpty())
            {
                // add current line to the list and start a new one
                line.b = line.a(font, fontSize);
                lines.add(line);
                line = new c_2();
                // The new line starts with the full fragment width, trailing whitespace included.
                lineWidth = font.getStringWidth(fragment) * scaledWidth;
            }

            boolean hardBreak = false;

            // check if word is larger than maxWidth
            if (fragmentWidth > width && line.a.isEmpty())
            {
                String newString;
                do
                {
                    // Drops one character at a time until the piece is strictly narrower than
                    // width.
                    fragmentLen--;
                    newString = fragment.substring(0, fragmentLen);
                }
                while (!(font.getStringWidth(newString) * scaledWidth < width));
                fragmentWidth = font.getStringWidth(newString) * scaledWidth;
                fragment = newString;
                lineWidth = fragmentWidth;
                hardBreak = true;
            }

            AttributedString attributedString = new AttributedString(fragment);
            attributedString.addAttribute(PlainText$TextAttribute.WIDTH, fragmentWidth);

            TextSegment textSegment = new TextSegment(fragment);
            textSegment.attributed = attributedString;

            line.a.add(textSegment);

            // On a hard break the iterator is not advanced, so the rest of this fragment is
            // measured on the next pass.
            if (hardBreak)
            {
                // continue with the rest of the fragment
                start += fragmentLen;
            }
            else
            {
                int prevEnd = end;
                start = prevEnd;
                end = lineIterator.next();
            }
        }


        // The open line is always added, even when it is empty.
        line.b = line.a(font, fontSize);
        lines.add(line);
        return lines;
    }
}
