/*
 * Table from POI TextParagraph.TextAlign ordinal to case number: CENTER 1, RIGHT 2. Every other
 * alignment reads 0 and takes the default branch.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.sl.usermodel.TextParagraph;

public abstract class TextAlignSwitchMap {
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
