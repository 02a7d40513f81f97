/*
 * Ad kinds, each tied to a fixed number that is the value stored elsewhere, with a static lookup
 * from number back to constant.
 */
package com.syvinor.applock.ad;

import android.util.SparseArray;

public enum AdTypeEnum {
    BANNER_RECT_1(1),
    BANNER_RECT_2(2),
    BANNER_RECT_3(3),
    BANNER_RECT_4(4),
    BANNER_RECT_5(5),
    BANNER_RECT_6(6),
    BANNER_RECT_7(7),
    BANNER_RECT_8(8),
    BANNER_RECT_9(9),
    BANNER_RECT_10(10),

    BANNER_LINE_1(11),
    BANNER_LINE_2(12),
    BANNER_LINE_3(13),

    BANNER_NATIVE_1(21),
    BANNER_NATIVE_2(22),
    BANNER_NATIVE_3(23),

    INTERSTITIAL_1(31),
    INTERSTITIAL_2(32),
    INTERSTITIAL_3(33),

    BANNER_RECT_1001(1 * 1000 + 1),
    BANNER_RECT_1002(1 * 1000 + 2),
    BANNER_RECT_1003(1 * 1000 + 3),
    BANNER_RECT_1004(1 * 1000 + 4),
    BANNER_RECT_1005(1 * 1000 + 5),
    BANNER_RECT_1006(1 * 1000 + 6),
    BANNER_RECT_1007(1 * 1000 + 7),
    BANNER_RECT_1008(1 * 1000 + 8),
    BANNER_RECT_1009(1 * 1000 + 9),
    BANNER_RECT_10010(10010),
    ;;

    final public int NO;
    AdTypeEnum(int type){
        NO = type;
    }
    /**
     * Filled once when the enum class loads. For example, get(12) returns BANNER_LINE_2 and an
     * unlisted number returns null. A repeated number would keep only the later constant.
     */
    public static final SparseArray<AdTypeEnum> adTypeSparseArray= new SparseArray<>();
    static{
        for (AdTypeEnum value : AdTypeEnum.values()) {
            adTypeSparseArray.put(value.NO, value);
        }

    }
}
