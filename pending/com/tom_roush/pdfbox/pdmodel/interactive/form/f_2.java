package com.tom_roush.pdfbox.pdmodel.interactive.form;

import textlayout.FontSettings;

import plaintext.ParagraphList;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

/**
 * A object, which is used to hold options for {@link g_2}
 *
 */
public final class f_2
{
    /**
     * Font settings to be used by {@link g_2}
     */
    public FontSettings b;

    /**
     * Indicates whether {@link g_2} should wrap Text
     */
    public boolean c;

    /**
     * How wide should be the text area in PDF units
     */
    public float d;

    /**
     * Content-Stream to be used by {@link g_2}
     */
    public PDPageContentStream a;

    /**
     * Paragraphs to be formatted by {@link g_2}
     */
    public ParagraphList e;

    /**
     * Text align
     */
    public PlainTextFormatter$TextAlign f;

    /**
     * Text indentation
     */
    public float g;

    /**
     * Y offset of formatted text
     */
    public float h;
}
