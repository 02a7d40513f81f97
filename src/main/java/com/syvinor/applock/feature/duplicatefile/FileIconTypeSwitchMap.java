/*
 * Table from DuplicateFileUtil.FileIconType ordinal to case number: Audio 1, Document 2. Image,
 * Video and any other icon type read 0.
 */
package com.syvinor.applock.feature.duplicatefile;

public abstract class FileIconTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DuplicateFileUtil.FileIconType.values().length];
        try {
            mapping[DuplicateFileUtil.FileIconType.Audio.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[DuplicateFileUtil.FileIconType.Document.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
