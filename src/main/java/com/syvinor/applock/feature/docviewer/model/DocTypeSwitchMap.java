/*
 * Lookup table from DocType ordinal to case number: PDF 1, WORD 2, EXCEL 3, PPT 4. Any other
 * constant reads 0. Each store is guarded so that a constant missing at run time leaves its slot
 * at 0.
 */
package com.syvinor.applock.feature.docviewer.model;

public abstract class DocTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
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
