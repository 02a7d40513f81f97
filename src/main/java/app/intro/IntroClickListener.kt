package app.intro

import android.content.Intent
import android.view.View
import com.syvinor.applock.business.privacypolicy.PolicyActivity
import com.syvinor.applock.intro.IntroStartActivity

/**
 * Clicks of the intro screen: 0 opens the privacy policy and terms, 1 starts the app (lock first).
 */
class IntroClickListener(private val activity: IntroStartActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.startActivity(Intent(activity, PolicyActivity::class.java))
            1 -> activity.finishIntroWithBlock(false)
        }
    }
}
