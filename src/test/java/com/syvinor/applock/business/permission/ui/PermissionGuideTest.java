package com.syvinor.applock.business.permission.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvinor.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    @Test
    public void usageAccessGuideClosesOnTap() {
        try (ActivityController<PermissionUsageAccessDescriptionActivity> controller =
                     Robolectric.buildActivity(PermissionUsageAccessDescriptionActivity.class).setup()) {
            PermissionUsageAccessDescriptionActivity activity = controller.get();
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
}
