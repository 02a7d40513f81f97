/*
 * Base fragment that binds to its BaseActivity2 host on attach, owns a CompositeDisposable from
 * onCreate until onDestroy, and logs onPause and onResume as select_content analytics events
 * tagged with the subclass name. Subclasses must supply onBackPressed.
 */
package app.base.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.activity.BaseActivity2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment2 : Fragment() {

    /**
     * Set in onAttach by casting the context, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    lateinit var baseActivity: BaseActivity2
    /**
     * Created in onCreate; calling removeDisposable or restartApp before then throws because the
     * property is lateinit.
     */
    lateinit var compositeDisposable: CompositeDisposable

    /**
     * Null is ignored; otherwise the disposable leaves the composite and is disposed.
     */
    fun removeDisposable(disposable: Disposable?) {
        if (null != disposable) {
            compositeDisposable.remove(disposable)
            disposable.dispose()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every tracked subscription but leaves the composite reusable.
        compositeDisposable.clear()
    }

    override fun onPause() {
        super.onPause()
        // Logging is skipped when the activity has no analytics instance.
        baseActivity.mFirebaseAnalytics ?: return
        Bundle().apply {
            putString("item_id", javaClass.canonicalName)
            putString("item_name", "onPause")
            baseActivity.mFirebaseAnalytics!!.logEvent("select_content", this)
        }
    }

    override fun onResume() {
        super.onResume()
        baseActivity.mFirebaseAnalytics ?: return
        Bundle().apply {
            putString("item_id", javaClass.canonicalName)
            putString("item_name", "onResume")
            baseActivity.mFirebaseAnalytics!!.logEvent("select_content", this)
        }
    }

    fun restartApp() {
        // Subscriptions are cleared before the activity is asked to restart.
        compositeDisposable.clear()
        baseActivity.restartApp()
    }

    abstract fun onBackPressed()
}
