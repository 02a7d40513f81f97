/*
 * Fills the lock screen's background frame and app icon for the package being locked.
 * setBackgroundImage first resolves an icon: a bundled drawable for "virtual.recent-apps",
 * otherwise the app's own icon read through PackageManager, where any failure is logged and leaves
 * the icon null. It then takes exactly one of three paths. A background from LockScreenBgStore
 * wins if one exists; otherwise the icon is shown over a blurred crop of itself; otherwise a
 * default activity icon is used the same way. loadIconAndBackground is the shared step for the
 * last two paths, and every image goes through the caller's Glide RequestManager.
 */
package lockscreen

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import android.graphics.drawable.BitmapDrawable
import app.blur.SoftwareBlur
import com.syvinor.applock.R
import app.image2.ImageUtils
import app.image2.LockScreenBgStore

object BackgroundImageLoader {

    /**
     * Puts the drawable unchanged into the icon view and a processed copy into the background
     * view. Each view is filled and made visible only if the layout contains it, so a missing view
     * is skipped without error.
     */
    private fun loadIconAndBackground(
        context: Context,
        requestManager: RequestManager,
        view: View,
        drawable: Drawable,
    ) {
        val icon = view.findViewById<AppCompatImageView>(R.id.lla_image_view_icon)
        if (icon != null) {
            requestManager.load(drawable).into(icon)
            icon.visibility = View.VISIBLE
        }
        // Despite its name, this holds the result of ImageUtils.cropBitmap before any blur. The
        // blur is applied when loading the background below.
        val blurred = ImageUtils.cropBitmap(drawable, context)
        val bg = view.findViewById<AppCompatImageView>(R.id.dls_image_view_background)
        if (bg != null) {
            // Blurred with radius 20 before loading; a drawable that is not a bitmap is shown as is.
            requestManager.load((blurred as? BitmapDrawable)?.bitmap?.let { SoftwareBlur.blur(it, 20, false) } ?: blurred)
                .into(bg)
            bg.visibility = View.VISIBLE
        }
    }

    fun setBackgroundImage(
        context: Context,
        requestManager: RequestManager,
        root: View,
        pkgName: String,
        logTag: String,
    ) {
        // The frame is made visible before anything else. It stays visible even when a later early
        // return leaves both image views empty.
        root.findViewById<FrameLayout>(R.id.dls_framelayout_background)?.visibility = View.VISIBLE

        val isRecentApps = pkgName == "virtual.recent-apps"

        // The pseudo package "virtual.recent-apps" takes a bundled drawable and is never looked up
        // through PackageManager.
        val icon: Drawable? = if (isRecentApps) {
            androidx.core.content.ContextCompat.getDrawable(context, R.drawable.recent_apps_icon)
        } else {
            // Catch clauses run from most specific to most general: unknown package, missing icon
            // resource, then any other exception. Each one logs under logTag and yields a null
            // icon, so the method goes on to the saved background or the fallback instead of
            // failing.
            try {
                context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                    .let { info ->
                        context.packageManager.getResourcesForApplication(info)
                            .let { res -> ImageUtils.getDrawableByResourcesId(res, info.icon, context) }
                    }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(logTag, "setBackgroundImage NameNotFound pkg=$pkgName"); null
            } catch (e: Resources.NotFoundException) {
                Log.e(logTag, "setBackgroundImage icon resource not found pkg=$pkgName"); null
            } catch (e: Exception) {
                Log.e(logTag, "setBackgroundImage icon failed pkg=$pkgName msg=${e.message}"); null
            }
        }

        // A saved background takes precedence over the icon-derived blur, even when an icon was
        // found.
        val savedBg = LockScreenBgStore.current()

        if (savedBg != null) {
            // On this path the icon is shown unblurred, and the background shows only the saved
            // image.
            if (icon != null) {
                root.findViewById<AppCompatImageView>(R.id.lla_image_view_icon)?.let { iv ->
                    requestManager.load(icon).into(iv)
                    iv.visibility = View.VISIBLE
                }
            }
            root.findViewById<AppCompatImageView>(R.id.dls_image_view_background)?.let { iv ->
                val baseOpts = RequestOptions()
                    .signature(ObjectKey(savedBg.lastModified()))
                val lm = iv.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                // If the ActivityManager service cannot be obtained, the device counts as not
                // low-RAM. In that case memInfo is never filled, so totalMem stays 0.
                val isLowRam = lm?.isLowRamDevice ?: false
                // Low-memory devices (up to 4 GiB) decode the background in RGB_565 without memory caching
                val opts = if (isLowRam) {
                    baseOpts.format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)
                } else {
                    val memInfo = ActivityManager.MemoryInfo()
                    lm?.getMemoryInfo(memInfo)
                    val totalMem = memInfo.totalMem
                    // totalMem 0 falls outside 1..4 GiB and keeps the full options. For example, 3
                    // GiB (3221225472 bytes) gets RGB_565 with no memory cache, while 6 GiB keeps
                    // baseOpts.
                    if (totalMem in 1L..(4L * 1024L * 1024L * 1024L)) {
                        baseOpts.format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)
                    } else {
                        baseOpts
                    }
                }
                requestManager.load(savedBg).apply(opts).into(iv)
                iv.visibility = View.VISIBLE
            }
            // Returning here stops the icon-based path from overwriting the saved background.
            return
        }

        if (icon != null) {
            loadIconAndBackground(context, requestManager, root, icon)
            return
        }

        // If getDefaultActivityIcon throws, the bundled launcher mipmap is used instead. fallback
        // can only be null if that lookup returns null.
        val fallback: Drawable? = try {
            context.packageManager.getDefaultActivityIcon()
        } catch (e: Exception) {
            Log.e(logTag, "setBackgroundImage fallback defaultActivityIcon failed: ${e.message}")
            androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.ic_launcher_doing)
        }
        if (fallback == null) {
            Log.e(logTag, "setBackgroundImage no fallback drawable")
            return
        }
        // This is logged at error level even though the fallback does load.
        Log.e(logTag, "setBackgroundImage using fallback icon")
        loadIconAndBackground(context, requestManager, root, fallback)
    }
}
