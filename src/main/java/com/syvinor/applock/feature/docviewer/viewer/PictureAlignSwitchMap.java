/*
 * Two lookup tables for POI document content. The first maps HWPF PictureType ordinals: PNG 1,
 * JPEG 2, BMP 3. The second maps XWPF ParagraphAlignment: CENTER 1, RIGHT 2. Any value not listed
 * reads 0, for example another picture type or LEFT alignment.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;

public abstract class PictureAlignSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] pictureMapping = new int[PictureType.values().length];
        try {
            pictureMapping[PictureType.PNG.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pictureMapping[PictureType.JPEG.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pictureMapping[PictureType.BMP.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = pictureMapping;
        // Separate array sized by ParagraphAlignment, since these slots are indexed by a different
        // enum's ordinals than pictureMapping.
        int[] alignMapping = new int[ParagraphAlignment.values().length];
        try {
            alignMapping[ParagraphAlignment.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            alignMapping[ParagraphAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$1 = alignMapping;
    }
}
