/*
 * Separate table with the same content as TextAlignSwitchMap: CENTER maps to 1, RIGHT to 2, and
 * all other TextAlign values to 0.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.sl.usermodel.TextParagraph;

public abstract class TextAlignSwitchMapAlt {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TextParagraph.TextAlign.values().length];
        try {
            mapping[TextParagraph.TextAlign.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TextParagraph.TextAlign.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
