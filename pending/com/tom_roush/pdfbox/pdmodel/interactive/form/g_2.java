/*
 * Lays out a ParagraphList on a PDPageContentStream with the font, size and line height from the
 * settings, either wrapping each paragraph into lines or drawing it as a single run. The
 * constructor copies every option from an f_2. format then emits relative text moves and showText
 * calls, and it changes g and h as it runs, so a second call on the same instance starts from the
 * shifted values.
 */
package com.tom_roush.pdfbox.pdmodel.interactive.form;

import textlayout.FontSettings;

import plaintext.ParagraphList;

import textlayout.TextSegment;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;

/**
 * A class, which takes a list of paragraphs as input and formats the text
 *
 */
public final class g_2
{
    public final FontSettings a;
    public final boolean b;
    public final float c;
    public final PDPageContentStream d;
    public final ParagraphList e;
    public final PlainTextFormatter$TextAlign f;
    /**
     * Horizontal start offset; after each wrapped paragraph, format lowers it by that paragraph's
     * leftover rightward shift.
     */
    public float g;
    public float h;

    public g_2(f_2 options)
    {
        this.a = options.b;
        this.b = options.c;
        this.c = options.d;
        this.d = options.a;
        this.e = options.e;
        this.f = options.f;
        this.g = options.g;
        this.h = options.h;
    }

    /**
     * Format the text
     *
     * @throws IOException if something goes wrong
     */
    public void format() throws IOException
    {
        // Nothing is written for a missing or empty paragraph list.
        if (e == null || ((ArrayList<d_2>) e.paragraphs).isEmpty())
        {
            return;
        }

        // Only the first line of the whole text is placed at (xOffset, h); every later line moves
        // down by one line height.
        boolean isFirstLine = true;

        for(d_2 paragraph : (ArrayList<d_2>) e.paragraphs)
        {
            if (b)
            {
                ArrayList<c_2> lines = paragraph.a(
                        a.font, a.fontSize, c);

                // x position relative to the start of the paragraph
                float widthOfTextBlock = 0;
                float pdfAlignOffset = 0;
                float wordSpacing = 0;
                for (c_2 line : lines)
                {
                    switch (f)
                    {
                        case CENTER:
                            pdfAlignOffset = (c - line.b) / 2;
                            break;
                        case RIGHT:
                            pdfAlignOffset = (c - line.b);
                            break;
                        case JUSTIFY:
                            if (lines.indexOf(line) != lines.size() - 1)
                            {
                                wordSpacing = line.a.size() > 1 ? (c - line.b) / (line.a.size() - 1) : 0;
                            }
                            break;
                        default:
                            pdfAlignOffset = 0;
                            break;
                    }

                    // Each move is relative to the previous line start, which the segment moves
                    // pushed right by widthOfTextBlock. Centred example: width 100, a 60-wide line
                    // of two 30-wide segments gives 20 and a total shift of 50, so an 80-wide next
                    // line gets 10 - 50 = -40.
                    float xOffset = pdfAlignOffset + g - widthOfTextBlock;

                    if (lines.indexOf(line) == 0 && isFirstLine)
                    {
                        d.newLineAtOffset(xOffset, h);
                    }
                    else
                    {
                        h -= a.lineHeight;
                        d.newLineAtOffset(xOffset, -a.lineHeight);
                    }

                    widthOfTextBlock += xOffset;
                    ArrayList<TextSegment> fragments = line.a;

                    for (int i = 0; i < fragments.size(); i++)
                    {

                        TextSegment fragment = fragments.get(i);
                        d.showText(fragment.text);

                        AttributedCharacterIterator iterator = fragment.attributed.getIterator();
                        float fragmentWidth = (Float)iterator.getAttribute(PlainText$TextAttribute.WIDTH);

                        if (i != fragments.size() - 1)
                        {
                            d.newLineAtOffset(fragmentWidth + wordSpacing, 0);
                            widthOfTextBlock += fragmentWidth + wordSpacing;
                        }
                    }
                }
                isFirstLine = false;
                // The next paragraph still starts from where this one ended, so g carries the
                // leftover shift.
                g -= widthOfTextBlock;
            }
            else
            {
                // Glyph widths are in thousandths of the font size, so 20000 units at size 12 give
                // 240.
                float lineWidth = a.font.getStringWidth(paragraph.a) * a.fontSize / 1000;
                float pdfAlignOffset = 0;

                // A paragraph at least as wide as the area keeps offset 0 and stays left-aligned.
                if (lineWidth < c)
                {
                    switch (f)
                    {
                        case CENTER:
                            pdfAlignOffset = (c - lineWidth) / 2;
                            break;
                        case RIGHT:
                            pdfAlignOffset = (c - lineWidth);
                            break;
                        default:
                            pdfAlignOffset = 0;
                            break;
                    }
                }

                d.newLineAtOffset(g + pdfAlignOffset, h);
                d.showText(paragraph.a);
            }
        }
    }
}
