package com.syvinor.applock.feature.passwordmanager

import android.Manifest
import android.app.assist.AssistStructure
import android.app.assist.AssistStructure.ViewNode
import android.app.assist.AssistStructure.WindowNode
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.CancellationSignal
import android.service.autofill.AutofillService
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.IFillCallback
import android.service.autofill.ISaveCallback
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.text.InputType
import android.util.Pair
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import app.crypto.FakeAndroidKeyStore
import app.crypto2.KeystoreCipher
import com.google.gson.Gson
import com.syvinor.applock.feature.passwordmanager.autofill.PwmAutofillService
import com.syvinor.applock.feature.waitMain
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    @Test
    fun savedLoginIsOfferedOnItsSiteOnly() {
        FakeAndroidKeyStore.install()
        val service = Robolectric.setupService(PwmAutofillService::class.java)

        var saved = false
        val saveCallback = SaveCallback::class.java.getDeclaredConstructor(ISaveCallback::class.java)
            .apply { isAccessible = true }
            .newInstance(binder(ISaveCallback::class.java) { name, _ -> if (name == "onSuccess") saved = true })
        val typed = page("com.android.chrome", "login.example.com", "me@example.com", "s3cret")
        service.onSaveRequest(SaveRequest(arrayListOf(FillContext(1, typed, AutofillId(1))), null, null), saveCallback)
        waitMain { saved }
        val stored = File(service.filesDir, "pwm").listFiles()!!.single()
        val entry = Gson().fromJson(KeystoreCipher.decrypt(stored.readBytes()), PasswordEntry::class.java)
        assertEquals("login.example.com", entry.title)
        assertEquals("https://login.example.com", entry.url)
        assertEquals("me@example.com", entry.username)
        assertEquals("s3cret", entry.password)
        // An open password manager hears of the new entry.
        assertTrue(org.robolectric.Shadows.shadowOf(service.application).broadcastIntents.any { it.action == PasswordEntriesNotifier.ACTION_ENTRIES_CHANGED })

        val onSite = fill(service, page("com.android.chrome", "login.example.com", null, null))!!
        val dataset = onSite.datasets.single()
        assertEquals(listOf("me@example.com", "s3cret"), dataset.fieldValues.map { it.textValue.toString() })

        // Another site gets no dataset, only the offer to save what is typed there.
        val elsewhere = fill(service, page("com.android.chrome", "other.org", null, null))!!
        assertEquals(0, elsewhere.datasets?.size ?: 0)
        assertNotNull(elsewhere.saveInfo)
        // Nothing is offered inside the app itself.
        assertNull(fill(service, page(service.packageName, null, null, null)))
    }

    @Test
    fun aPasswordFieldNamedForLoginIsNotSavedAsTheUsername() {
        FakeAndroidKeyStore.install()
        val service = Robolectric.setupService(PwmAutofillService::class.java)
        var saved = false
        val saveCallback = SaveCallback::class.java.getDeclaredConstructor(ISaveCallback::class.java)
            .apply { isAccessible = true }
            .newInstance(binder(ISaveCallback::class.java) { name, _ -> if (name == "onSuccess") saved = true })
        val typed = page("com.android.chrome", "login.example.com", "me@example.com", "s3cret", passName = "login_pw")
        service.onSaveRequest(SaveRequest(arrayListOf(FillContext(1, typed, AutofillId(1))), null, null), saveCallback)
        waitMain { saved }
        val stored = File(service.filesDir, "pwm").listFiles()!!.single()
        val entry = Gson().fromJson(KeystoreCipher.decrypt(stored.readBytes()), PasswordEntry::class.java)
        assertEquals("me@example.com", entry.username)
    }

    private fun fill(service: PwmAutofillService, structure: AssistStructure): FillResponse? {
        var answered = false
        var response: FillResponse? = null
        val callback = FillCallback(binder(IFillCallback::class.java) { name, args ->
            if (name == "onSuccess") { response = args[0] as FillResponse?; answered = true }
        }, 7)
        service.onFillRequest(
            FillRequest(7, listOf(FillContext(7, structure, AutofillId(1))), emptyList(), null, 0, null, null),
            CancellationSignal(), callback
        )
        waitMain { answered }
        return response
    }

    /** A login page: a username field, a password field and the page's domain on the root. */
    private fun page(pkg: String, domain: String?, user: String?, pass: String?, passName: String? = null): AssistStructure {
        val username = node(2).also {
            set(it, "mAutofillHints", arrayOf("username"))
            user?.let { v -> set(it, "mAutofillValue", AutofillValue.forText(v)) }
        }
        val password = node(3).also {
            set(it, "mInputType", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            pass?.let { v -> set(it, "mAutofillValue", AutofillValue.forText(v)) }
            passName?.let { n ->
                set(it, "mHtmlInfo", object : ViewStructure.HtmlInfo() {
                    override fun getTag() = "input"
                    override fun getAttributes() = listOf(Pair("type", "password"), Pair("name", n))
                })
            }
        }
        val root = node(1).also {
            domain?.let { d -> set(it, "mWebDomain", d) }
            set(it, "mChildren", arrayOf(username, password))
        }
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val window = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, WindowNode::class.java)
        set(window, "mRoot", root)
        return AssistStructure().also {
            set(it, "mActivityComponent", ComponentName(pkg, "$pkg.Login"))
            @Suppress("UNCHECKED_CAST")
            (get(it, "mWindowNodes") as ArrayList<Any>).add(window)
        }
    }

    private fun node(id: Int) = ViewNode().also { set(it, "mAutofillId", AutofillId(id)) }

    private fun field(target: Any, name: String) =
        generateSequence<Class<*>>(target.javaClass) { it.superclass }
            .firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }
            .apply { isAccessible = true }

    private fun set(target: Any, name: String, value: Any?) = field(target, name).set(target, value)

    private fun get(target: Any, name: String): Any? = field(target, name).get(target)

    private fun <T> binder(type: Class<T>, onCall: (String, Array<Any?>) -> Unit): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            onCall(method.name, args ?: emptyArray())
            null
        })
}
