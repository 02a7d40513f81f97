/*
 * Two tables for duplicate-file switches. FileCategory maps Image to 1 and Video to 2;
 * FileIconType maps Image to 1 and Video to 2. Every other constant reads 0, including
 * FileCategory.Other.
 */
package com.syvinor.applock.feature.duplicatefile;

public abstract class FileCategoryIconSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] categoryMapping = new int[DuplicateFileUtil.FileCategory.values().length];
        try {
            categoryMapping[DuplicateFileUtil.FileCategory.Image.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            categoryMapping[DuplicateFileUtil.FileCategory.Video.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = categoryMapping;
        // Uses the same case numbers as the category table but is indexed by FileIconType
        // ordinals, which need not line up with FileCategory ordinals.
        int[] iconMapping = new int[DuplicateFileUtil.FileIconType.values().length];
        try {
            iconMapping[DuplicateFileUtil.FileIconType.Image.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iconMapping[DuplicateFileUtil.FileIconType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$1 = iconMapping;
    }
}
