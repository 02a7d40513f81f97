/*
 * Table from POI FileMagic ordinal to case number: OLE2 1, OOXML 2, any other value 0. This is the
 * reverse of FileMagicSwitchMap, where OOXML is 1.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.poifs.filesystem.FileMagic;

public abstract class FileMagicOle2SwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FileMagic.values().length];
        try {
            mapping[FileMagic.OLE2.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[FileMagic.OOXML.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
