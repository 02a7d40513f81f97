/*
 * Table from POI FileMagic ordinal to case number: OOXML 1, OLE2 2, others 0. It holds the same
 * values as FileMagicSwitchMap and is the reverse of FileMagicOle2SwitchMap.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.poifs.filesystem.FileMagic;

public abstract class FileMagicOrderSwitchMap {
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
