package app.intruder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import app.dialogs.RuntimePermissionGate
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity
import com.syvinor.applock.business.setting.SettingActivity
import app.dialogs.PermissionGuideDialog
import app.toast.ToastHelper as Toaster

/**
 * 侵入者拍照的启用/禁用开关管理。
 *
 * 和同目录的 IntruderCapture 分开：IntruderCapture 负责单次拍照，本类只管「开关」的持久状态。
 */
object IntruderPhotoManager {
    const val REQUEST_CAMERA = 4801

    /** 由 applyPendingEnable 读取，读取后即清零。 */
    var pendingEnable = false

    /** 是否已授予相机权限。 */
    fun hasCameraPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED

    /** 是否已设安保问题（密码恢复设置）——没设问题就不能启用侵入者拍照功能。 */
    fun hasSecurityQuestion(context: Context) =
        SP.instance.get_hasSetPasswordRecoverySet(context)

    /**
     * 当前是否打开了侵入者拍照开关。
     *
     * 只看开关本身；想知道当前是否真的能拍照，不能直接用 isEnabled() 判断，得用 isReadyToCapture()。
     */
    fun isEnabled() = AppPreference.intruderPhotoMode

    /** 是否真的可以拍：启用开关 + 安保问题 + 相机权限 三个条件都满足，才叫可以拍。 */
    fun isReadyToCapture(context: Context) = isEnabled() && hasSecurityQuestion(context) && hasCameraPermission(context)


    /**
     * 主动关闭：不管当前是因为什么原因开启的，都置 false，reconcile 也不会把它拉回来。
     */
    fun disable() {
        AppPreference.intruderPhotoMode = false
    }

    /** 依次跑 applyPendingEnable 和 reconcile，没要处理时各自 no-op。 */
    fun syncOnResume(activity: Activity) {
        // The pending enable runs first. It only turns the switch on when both prerequisites hold,
        // so reconcile then leaves it on.
        applyPendingEnable(activity)
        reconcile(activity)
    }

    /** 有待启用请求时，安保问题和相机权限都已就绪才打开开关；请求在检查前即被清掉。 */
    fun applyPendingEnable(activity: Activity): Boolean {
        // Returns true only when this call turned the switch on. The request is cleared before the
        // checks, so a failed attempt is not retried on later resumes.
        if (!pendingEnable) return false
        pendingEnable = false
        if (isEnabled()) return false
        // 安保问题和相机权限，都准备好了才算真正启用成功，缺一样都不打开开关
        if (hasSecurityQuestion(activity) && hasCameraPermission(activity)) {
            AppPreference.intruderPhotoMode = true
            return true
        }
        return false
    }

    /**
     * 开关已打开但安保问题或相机权限缺失时（比如在系统设置里撤销了权限），关闭开关并返回 true。
     */
    fun reconcile(context: Context): Boolean {
        if (!isEnabled()) return false
        // Both prerequisites are required. Losing either one turns the switch off.
        return if (hasSecurityQuestion(context) && hasCameraPermission(context)) false
        else {
            AppPreference.intruderPhotoMode = false
            true
        }
    }

    /**
     * tryEnable()：逐步检查：缺安保问题 → 跳转设置安保问题；缺相机权限 → 申请权限或引导去设置；都满足才打开开关
     */
    fun tryEnable(activity: Activity): Boolean {
        // The security question is checked before the camera permission. A user missing both is
        // sent to set the question first, with no permission prompt yet.
        if (!hasSecurityQuestion(activity)) {
            Toaster.show(
                SRMapper.instance.getStringValue(activity, R.string.SBUA2235)
            )
            activity.startActivity(
                Intent(activity, PasswordRecoverSetActivity::class.java)
                    .putExtra(
                        PasswordRecoverSetActivity::class.java.canonicalName,
                        SettingActivity::class.java.canonicalName
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,)
            )
            return false
        }

        if (!hasCameraPermission(activity)) {
            // In the BLOCKED state a request would not show a prompt, so the dialog leads to this
            // app's details page in system settings.
            if (RuntimePermissionGate.state(activity, Manifest.permission.CAMERA) == RuntimePermissionGate.State.BLOCKED) {
                PermissionGuideDialog.show(
                    activity,
                    R.string.SBUA2223,
                    R.string.SBUA2230,
                    R.string.SBUA0015,
                    R.string.SBUA1183,
                    {},
                    {
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null)
                            )
                        )
                    }
                )
                return false
            }
            // The grant arrives later through onPermissionResult with REQUEST_CAMERA. Until then
            // the switch stays off.
            RuntimePermissionGate.markAsked(activity, Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA,)
            return false
        }

        // Reached only when both the security question and the camera permission are present.
        AppPreference.intruderPhotoMode = true
        return true
    }

    /**
     * 处理 REQUEST_CAMERA 的结果：授予则打开开关；拒绝则关开关，权限被永久拒绝时弹引导对话框，否则提示。
     */
    fun onPermissionResult(activity: Activity, granted: Boolean): Boolean {
        if (!granted) {
            // Any denial forces the switch off, even if it was already on.
            AppPreference.intruderPhotoMode = false
            if (RuntimePermissionGate.state(activity, Manifest.permission.CAMERA) == RuntimePermissionGate.State.BLOCKED) {
                PermissionGuideDialog.show(activity, R.string.SBUA2223, R.string.SBUA2230, R.string.SBUA0015, R.string.SBUA1183, {}, {
                    activity.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.packageName, null)
                        )
                    )
                })
            } else {
                Toaster.show(SRMapper.instance.getStringValue(activity, R.string.SBUA2236))
            }
            return false
        }
        // A grant turns the switch on. If the security question is missing, reconcile turns it off
        // again on a later resume.
        AppPreference.intruderPhotoMode = true
        return true
    }
}
