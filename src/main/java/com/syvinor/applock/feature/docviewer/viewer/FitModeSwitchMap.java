/*
 * Table from PdfViewerViewModel.FitMode ordinal to case number: FIT_HEIGHT 1, FIT_WIDTH 2. Any
 * other mode stays 0 and takes the default branch.
 */
package com.syvinor.applock.feature.docviewer.viewer;

public abstract class FitModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PdfViewerViewModel.FitMode.values().length];
        try {
            mapping[PdfViewerViewModel.FitMode.FIT_HEIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[PdfViewerViewModel.FitMode.FIT_WIDTH.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
