package app.bloodpressure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import camera.hasAnyCamera
import com.syvinor.applock.R
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

/**
 * Kan basıncı ölçümünü başlatır.
 */
object BloodPressureLauncher {

    /**
     * @param configure Hedef Activity için Intent doldurucusu.
     */
    fun launch(
        context: Context,
        configure: (Intent) -> Any? = KClassSerializerFunction(0)
    ) {
        if (!canLaunch(context)) {
            // Without any camera the user gets a toast and nothing starts.
            Toast.makeText(context, R.string.SBUA1458, Toast.LENGTH_LONG).show()
            return
        }
        val intent = Intent(context, BloodPressureMeasureActivity::class.java)
        configure.invoke(intent)
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required
        // there.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Cihazda en az bir kamera varsa true. */
    fun canLaunch(context: Context): Boolean = context.hasAnyCamera()

    /**
     * Doldurulmuş bir Intent nesnesi döner; çağıran uygun şekilde startActivity çağırmalıdır.
     * Kamera yoksa null döner.
     */
    fun buildIntent(
        context: Context,
        configure: (Intent) -> Any? = KClassSerializerFunction(1)
    ): Intent? {
        // Unlike launch, no toast is shown and no task flag is added; the caller handles both.
        if (!canLaunch(context)) return null
        val intent = Intent(context, BloodPressureMeasureActivity::class.java)
        configure.invoke(intent)
        return intent
    }
}
