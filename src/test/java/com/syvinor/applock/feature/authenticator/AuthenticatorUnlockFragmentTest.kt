package com.syvinor.applock.feature.authenticator

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.crypto.FakeAndroidKeyStore
import com.syvinor.applock.R
import com.syvinor.applock.feature.waitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticatorUnlockFragmentTest {

    @Test
    fun pinIsSetTwiceOnTheKeypadThenUnlocksAndWrongPinShowsAnError() {
        FakeAndroidKeyStore.install()
        com.syvinor.applock.feature.resetViewModelFactory()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AuthenticatorUnlockFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val vm = ViewModelProvider(activity)[AuthenticatorViewModel::class.java]
        val root = fragment.requireView()
        fun v(id: Int) = root.findViewById<View>(id)
        fun type(pin: String) = pin.forEach { d ->
            v(root.resources.getIdentifier("fau_key_$d", "id", activity.packageName)).performClick()
        }

        waitMain { v(R.id.fau_choice_group).visibility == View.VISIBLE }
        v(R.id.fau_btn_new_pin).performClick()
        waitMain { v(R.id.fau_pin_group).visibility == View.VISIBLE }
        type("135790")
        waitMain { vm.authState.value == AuthenticatorViewModel.AuthState.SetupConfirm }
        assertEquals(root.context.getString(R.string.SBUA1714), (v(R.id.fau_tv_title) as TextView).text.toString())
        type("135790")
        waitMain { vm.authState.value == AuthenticatorViewModel.AuthState.Unlocked }

        vm.lock()
        waitMain { (v(R.id.fau_tv_title) as TextView).text.toString() == root.context.getString(R.string.SBUA1710) }
        assertEquals(View.GONE, v(R.id.fau_btn_back_pin).visibility)
        type("000000")
        waitMain { v(R.id.fau_tv_error).visibility == View.VISIBLE }
        assertEquals(root.context.getString(R.string.auth_wrong_pin), (v(R.id.fau_tv_error) as TextView).text.toString())
        assertEquals(AuthenticatorViewModel.AuthState.Locked, vm.authState.value)
        type("135790")
        waitMain { vm.authState.value == AuthenticatorViewModel.AuthState.Unlocked }
    }
}
