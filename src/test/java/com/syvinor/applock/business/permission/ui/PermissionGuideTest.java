package com.syvinor.applock.business.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvinor.applock.R;
import com.syvinor.applock.business.locker.LockerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    /** The Xiaomi guide, laid out at phone size, says what to switch on. */
    private static void saysOnScreen(android.app.Activity guide, int text) {
        LockerServiceTest.layOut(guide.getWindow().getDecorView());
        TextView title = guide.findViewById(R.id.activity_permission_title);
        LockerServiceTest.assertOnScreen(title);
        assertEquals(guide.getString(text), title.getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void usageAccessGuideClosesOnTap() {
        try (ActivityController<PermissionUsageAccessDescriptionActivity> controller =
                     Robolectric.buildActivity(PermissionUsageAccessDescriptionActivity.class).setup()) {
            PermissionUsageAccessDescriptionActivity activity = controller.get();
            saysOnScreen(activity, R.string.SBUA1988);
            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.activity_permission_close).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void batteryGuideClosesOnTapOutside() {
        try (ActivityController<PermissionMotorolaBatteryDescriptionActivity> controller =
                     Robolectric.buildActivity(PermissionMotorolaBatteryDescriptionActivity.class).setup()) {
            PermissionMotorolaBatteryDescriptionActivity activity = controller.get();
            activity.findViewById(R.id.activity_permission_root).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void batteryOptimizationGuideSaysWhatToSwitchOff() {
        try (ActivityController<PermissionBatteryOptimizationDescriptionActivity> controller =
                     Robolectric.buildActivity(PermissionBatteryOptimizationDescriptionActivity.class).setup()) {
            saysOnScreen(controller.get(), R.string.SBUA2003);
        }
    }
}
