/*
 * Table from DuplicateFileUtil.FileCategory ordinal to case number: Image 1, Video 2, Other 3.
 * Here Other has its own case, whereas in FileCategoryIconSwitchMap it reads 0.
 */
package com.syvinor.applock.feature.duplicatefile;

public abstract class FileCategorySwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DuplicateFileUtil.FileCategory.values().length];
        try {
            mapping[DuplicateFileUtil.FileCategory.Image.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[DuplicateFileUtil.FileCategory.Video.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[DuplicateFileUtil.FileCategory.Other.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
