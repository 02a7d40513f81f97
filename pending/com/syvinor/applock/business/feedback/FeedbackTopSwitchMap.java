/*
 * Fills a table indexed by each FeedbackFormController.Top ordinal with a fixed case number:
 * FEATURE 1, OTHER 2, ISSUE 3. Any constant missing at run time is skipped, and its slot stays 0.
 */
package com.syvinor.applock.business.feedback;

public abstract class FeedbackTopSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FeedbackFormController.Top.values().length];
        try {
            iArr[FeedbackFormController.Top.FEATURE.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            iArr[FeedbackFormController.Top.OTHER.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            iArr[FeedbackFormController.Top.ISSUE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
