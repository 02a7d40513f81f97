/*
 * Two tables mapping Apache POI cell alignment ordinals to case numbers. The horizontal table maps
 * CENTER to 1 and RIGHT to 2. The vertical table maps CENTER to 1 and BOTTOM to 2. Every other
 * alignment reads 0.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

public abstract class CellAlignSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] horizontalMapping = new int[HorizontalAlignment.values().length];
        // NoSuchFieldError is swallowed, so a constant absent from the POI classes at run time
        // leaves its slot at 0.
        try {
            horizontalMapping[HorizontalAlignment.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            horizontalMapping[HorizontalAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = horizontalMapping;
        // The vertical table has its own array because it is indexed by VerticalAlignment
        // ordinals, which are separate from HorizontalAlignment ones.
        int[] verticalMapping = new int[VerticalAlignment.values().length];
        try {
            verticalMapping[VerticalAlignment.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            verticalMapping[VerticalAlignment.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$1 = verticalMapping;
    }
}
