package com.syvinor.applock.feature.passwordmanager

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.crypto.FakeAndroidKeyStore
import com.syvinor.applock.R
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState
import com.syvinor.applock.feature.waitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordUnlockFragmentTest {

    @Test
    fun keypadSetsThePinAndUnlocksOnlyWithIt() {
        FakeAndroidKeyStore.install()
        com.syvinor.applock.feature.resetViewModelFactory()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PasswordUnlockFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val vm = ViewModelProvider(activity)[PasswordViewModel::class.java]
        val root = fragment.requireView()
        fun v(id: Int) = root.findViewById<View>(id)
        fun type(pin: String) = pin.forEach { d ->
            v(root.resources.getIdentifier("fpu_key_$d", "id", activity.packageName)).performClick()
        }

        waitMain { v(R.id.fpu_choice_group).visibility == View.VISIBLE }
        v(R.id.fpu_link_restore).performClick()
        waitMain { v(R.id.fpu_restore_group).visibility == View.VISIBLE }
        v(R.id.fpu_btn_back_restore).performClick()
        waitMain { v(R.id.fpu_choice_group).visibility == View.VISIBLE }

        v(R.id.fpu_btn_new_pin).performClick()
        waitMain { vm.pwmState.value == PwmState.SetupRequired && v(R.id.fpu_pin_group).visibility == View.VISIBLE }
        type("246810")
        waitMain { vm.pwmState.value == PwmState.SetupConfirm }
        type("246810")
        waitMain { vm.pwmState.value == PwmState.Unlocked }

        vm.lock()
        waitMain { (v(R.id.fpu_tv_title) as TextView).text.toString() == root.context.getString(R.string.SBUA1742) }
        type("111111")
        assertEquals(PwmState.Locked, vm.pwmState.value)
        type("246810")
        waitMain { vm.pwmState.value == PwmState.Unlocked }
    }
}
