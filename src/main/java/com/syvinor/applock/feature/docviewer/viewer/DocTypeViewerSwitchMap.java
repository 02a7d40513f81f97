/*
 * Table from DocType ordinal to case number for the viewer: PDF 1, WORD 2, EXCEL 3, PPT 4, and 0
 * for any other constant.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import com.syvinor.applock.feature.docviewer.model.DocType;

public abstract class DocTypeViewerSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length, so every ordinal has a slot. For example,
        // mapping[DocType.WORD.ordinal()] reads 2.
        int[] mapping = new int[DocType.values().length];
        try {
            mapping[DocType.PDF.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[DocType.WORD.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[DocType.EXCEL.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[DocType.PPT.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
