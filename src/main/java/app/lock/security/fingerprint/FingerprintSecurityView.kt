/*
 * Shows the fingerprint lock screen in a given root layout and turns FingerprintHelper results
 * into shared lock states. Construction clears the root, inflates the layout, finds its views and
 * calls onCreateView. onCreateView registers the result listener, shows the idle icon and wires up
 * the change-unlock link. A match stops authentication and reports Correct. The first failure
 * reports Wrong and reveals the link. A second failure or an unusable sensor stops authentication
 * and sets StateChange.
 */
package app.lock.security.fingerprint

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.lock.security.SecurityController
import app.lock.security.SecurityParent
import app.lock.security.SecurityState
import app.pin.view.FingerprintHelper
import app.strings.StringResources
import app.toast.ToastHelper
import app.util.device.ImageUtils
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText

class FingerprintSecurityView(private val context: Context, private val rootView: RelativeLayout) : SecurityParent()
{

    /**
     * Counts failed scans for the life of this screen. ready() does not reset it.
     */
    private var wrongCount = 0

    private val titleText : AutoSetText
    private val changeUnlockText : AutoSetText
    private val fingerprintIcon: AppCompatImageView

    init
    {
        rootView.removeAllViews()

        val layout = LayoutInflater.from(context).inflate(R.layout.layout_security_fingerprint, null, false) as FrameLayout
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val model: String = Build.MODEL

        // Devices whose model starts with either prefix get a 350-pixel bottom margin on the
        // inflated layout. All other devices keep a margin of zero.
        if (model.startsWith("SM-N971"))
        {
            params.bottomMargin = 350
        }
        else if (model.startsWith("SM-N970"))
        {
            params.bottomMargin = 350
        }

        layout.layoutParams = params
        rootView.addView(layout)

        // The views are looked up through rootView, so this only works after addView has run.
        titleText = rootView.findViewById(R.id.lsf_tv_title)
        changeUnlockText = rootView.findViewById(R.id.lsf_tv_change_unlock)
        fingerprintIcon = rootView.findViewById(R.id.lsf_iv_fingerprint)

        onCreateView()
    }

    override fun onCreateView()
    {
        FingerprintHelper.instance.setFingerPrintHelperListener(object : FingerprintHelper.FingerprintResultListener
        {
            override fun onResultAuth(_msg: String, isSuccess: Boolean)
            {
                var msgText = _msg

                titleText.setText(msgText)

                if(isSuccess == false)
                {
                    //Error Message
                    if (msgText.isEmpty())
                    {
                        msgText = StringResources.instance.getStringValue(context, R.string.SBUA0172)
                    }

                    onWrong()
                }
                else
                {
                    onUnLock()
                }

                if(msgText.isNotEmpty())
                {
                    ToastHelper.show(msgText)
                }
            }

            // When the helper reports fingerprint as unusable, authentication is stopped and the
            // shared state becomes StateChange.
            override fun onUnabled()
            {
                FingerprintHelper.instance.stopAuth(true)

                SecurityController.securityState.value = SecurityState.StateChange
            }
        })

        ready()

        changeUnlockText.setOnClickListener(StateChangeClickListener)
    }

    /**
     * One shared object serves every screen instance. A tap only sets StateChange and does not
     * stop authentication.
     */
    object StateChangeClickListener : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            SecurityController.securityState.value = SecurityState.StateChange
        }
    }

    override fun onDestroyView()
    {
        rootView.removeAllViews()
    }

    override fun onUnLock()
    {
        titleText.setTextColor(Color.parseColor("#ffffff"))
        titleText.setText(StringResources.instance.getStringValue(context, R.string.SBUA0014))

        fingerprintIcon.setImageDrawable(ImageUtils.getDrawableByResourcesId(context.resources, R.drawable.fingerprint_ic_blue, context))

        FingerprintHelper.instance.stopAuth(true)

        SecurityController.setCorrectPassword()
    }

    override fun ready()
    {
        fingerprintIcon.setImageDrawable(ImageUtils.getDrawableByResourcesId(context.resources, R.drawable.white_fingerprint, context))
    }

    override fun onWrong()
    {
        wrongCount++

        titleText.setTextColor(ContextCompat.getColor(context, R.color.colorTextError))
        fingerprintIcon.setImageDrawable(ImageUtils.getDrawableByResourcesId(context.resources, R.drawable.fingerprint_ic_red, context))
        changeUnlockText.setTextColor(Color.parseColor("#1da1f3"))

        // Example: the first failure makes wrongCount 1, hides the title, shows the link and
        // reports Wrong. The second failure makes it 2, stops authentication and sets StateChange
        // instead.
        if (wrongCount == 1)
        {
            titleText.setVisibility(View.INVISIBLE)
            changeUnlockText.visibility = View.VISIBLE

            SecurityController.setWrongPassword()
        }
        else if (wrongCount > 1)
        {

            FingerprintHelper.instance.stopAuth(true)

            SecurityController.securityState.value = SecurityState.StateChange
        }
    }
}
