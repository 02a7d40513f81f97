/*
 * Adapts an ImageView to the AppListContent contract: reads and writes go straight to the wrapped
 * view's drawable, and two targets count as equal when they wrap the same view.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(private val imageView: ImageView) : AppListContent() {
   override fun getView(): ImageView {
      return imageView
   }

   /**
    * Equality and hashCode both use only the wrapped view, so each view maps to one target in
    * hash-based collections.
    */
   override fun equals(other: Any?): Boolean {
      return this === other || other is ImageViewTarget && view == (other as ImageViewTarget).view
   }

   override fun getDrawable(): Drawable? {
      return view.drawable
   }

   override fun hashCode(): Int {
      return view.hashCode()
   }

   override fun setDrawable(drawable: Drawable?) {
      view.setImageDrawable(drawable)
   }
}
