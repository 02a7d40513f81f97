/*
 * Base fragment that ties itself to its host BaseActivity on attach. It owns a CompositeDisposable
 * for the fragment's lifetime and logs a "select_content" analytics event on every resume and
 * pause when the activity exposes analytics. Because the fields are lateinit, onAttach and
 * onCreate must run before anything uses them.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.View
import app.activity.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment2 : StatusBarFragment() {
   lateinit var baseActivity: BaseActivity
   lateinit var compositeDisposable: CompositeDisposable
   lateinit var rootView: View

   abstract fun onBackPressed()

   override fun onAttach(context: Context) {
      super.onAttach(context)
      // The cast throws ClassCastException if the host activity is not a BaseActivity.
      this.baseActivity = context as BaseActivity
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // This is created here rather than at construction, so restartApp and onDestroy need
      // onCreate to have run first.
      this.compositeDisposable = CompositeDisposable()
   }

   override fun onDestroy() {
      super.onDestroy()
      // clear() disposes the current subscriptions but leaves the container usable.
      this.compositeDisposable.clear()
   }

   override fun onPause() {
      super.onPause()
      // When the activity has no analytics instance, nothing is logged.
      val mFirebaseAnalytics: FirebaseAnalytics? = this.baseActivity.mFirebaseAnalytics
      if (mFirebaseAnalytics != null) {
         val bundle = Bundle()
         val javaClass: Class<out Any> = this.javaClass
         // getCanonicalName returns null for anonymous or local subclasses, and the item_id is
         // then stored as null.
         bundle.putString("item_id", javaClass.getCanonicalName())
         bundle.putString("item_name", "onPause")
         mFirebaseAnalytics.logEvent("select_content", bundle)
      }
   }

   override fun onResume() {
      super.onResume()
      val mFirebaseAnalytics: FirebaseAnalytics? = this.baseActivity.mFirebaseAnalytics
      if (mFirebaseAnalytics != null) {
         val bundle = Bundle()
         val javaClass: Class<out Any> = this.javaClass
         bundle.putString("item_id", javaClass.getCanonicalName())
         bundle.putString("item_name", "onResume")
         mFirebaseAnalytics.logEvent("select_content", bundle)
      }
   }

   fun restartApp() {
      // Subscriptions are dropped before the activity restarts so they cannot deliver into this
      // fragment afterwards.
      this.compositeDisposable.clear()
      this.baseActivity.restartApp()
   }
}
