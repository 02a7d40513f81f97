/*
 * Maps POI FileMagic ordinals to case numbers, OOXML to 1 and OLE2 to 2. Every other FileMagic
 * value keeps 0 and falls to the default branch.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.poifs.filesystem.FileMagic;

public abstract class FileMagicSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FileMagic.values().length];
        try {
            mapping[FileMagic.OOXML.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[FileMagic.OLE2.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
