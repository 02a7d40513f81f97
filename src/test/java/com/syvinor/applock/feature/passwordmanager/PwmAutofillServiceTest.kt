package com.syvinor.applock.feature.passwordmanager

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.service.autofill.AutofillService
import com.syvinor.applock.feature.passwordmanager.autofill.PwmAutofillService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PwmAutofillServiceTest {

    @Test
    fun systemFindsTheServiceBehindItsPermission() {
        val app = RuntimeEnvironment.getApplication()
        val found = app.packageManager.queryIntentServices(
            Intent(AutofillService.SERVICE_INTERFACE).setPackage(app.packageName), PackageManager.GET_META_DATA
        ).single().serviceInfo
        assertEquals(PwmAutofillService::class.java.name, found.name)
        assertEquals(Manifest.permission.BIND_AUTOFILL_SERVICE, found.permission)
        assertNotNull(found.metaData?.getInt("android.autofill"))
    }
}
