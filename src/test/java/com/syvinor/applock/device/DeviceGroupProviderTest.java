package com.syvinor.applock.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceGroupProviderTest {

    @Test
    public void manufacturerPicksItsGroupWhateverTheCase() {
        assertEquals(DeviceGroup.SAMSUNG, DeviceGroupProvider.groupOf("samsung", "samsung"));
        assertEquals(DeviceGroup.XIAOMI, DeviceGroupProvider.groupOf("Xiaomi", "Xiaomi"));
        assertEquals(DeviceGroup.MOTOROLA, DeviceGroupProvider.groupOf("motorola", "motorola"));
        assertEquals(DeviceGroup.TRANSSION, DeviceGroupProvider.groupOf("INFINIX MOBILITY LIMITED", "Infinix"));
    }

    @Test
    public void brandDecidesBeforeManufacturer() {
        assertEquals(DeviceGroup.IQOO, DeviceGroupProvider.groupOf("vivo", "iQOO"));
        assertEquals(DeviceGroup.XIAOMI, DeviceGroupProvider.groupOf("Xiaomi", "Redmi"));
        assertEquals(DeviceGroup.HONOR, DeviceGroupProvider.groupOf("HUAWEI", "HONOR"));
        assertEquals(DeviceGroup.REALME, DeviceGroupProvider.groupOf("OPPO", "realme"));
    }

    @Test
    public void unknownOrMissingNamesFallToOther() {
        assertEquals(DeviceGroup.OTHER, DeviceGroupProvider.groupOf("Google", "google"));
        assertEquals(DeviceGroup.OTHER, DeviceGroupProvider.groupOf(null, null));
    }

    @Test
    public void amazonFireIsReadFromTheManufacturer() {
        ShadowBuild.setManufacturer("Amazon");
        assertTrue(DeviceGroupProvider.isAmazonFire());
        ShadowBuild.setManufacturer("samsung");
        assertFalse(DeviceGroupProvider.isAmazonFire());
    }
}
