/*
 * Fragment base that, on API 35 and above, takes over the host window once the view exists. It
 * paints the status bar black, turns off decor fitting, and chooses light status-bar icons. It
 * then hands inset handling for the activity's content view to a ModeDispatcher listener.
 */
package app.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import app.dispatch2.ModeDispatcher

open class StatusBarFragment : Fragment() {
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // Status bar and inset handling is only applied on API 35 and above
      if (Build.VERSION_CODES.VANILLA_ICE_CREAM <= Build.VERSION.SDK_INT) {
         this.setStatusBarColor()
         this.setWindow()
      }
   }

   /**
    * Both helpers call requireActivity, which throws if the fragment is not attached;
    * onViewCreated always runs while attached.
    */
   fun setStatusBarColor() {
      val window: Window? = this.requireActivity().getWindow()
      if (window != null) {
         window.setStatusBarColor(Color.parseColor("#000000"))
      }
   }

   fun setWindow() {
      val window: Window? = this.requireActivity().getWindow()
      if (window != null) {
         // With decor fitting off, content draws under the system bars, so the insets listener set
         // below is what keeps views from being covered.
         WindowCompat.setDecorFitsSystemWindows(window, false)
         // Passing false asks for light-coloured status-bar icons, which suit the black bar.
         WindowInsetsControllerCompat(window, window.getDecorView())
            .setAppearanceLightStatusBars(false)
      }

      ViewCompat.setOnApplyWindowInsetsListener(
         this.requireActivity().findViewById(android.R.id.content),
         ModeDispatcher(21)
      )
   }
}
