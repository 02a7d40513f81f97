/*
 * Dispatches on index, not on type, to one of several deferred jobs. type is reused differently
 * per branch: as an attempt number, a request counter, a passed-through int or a drawable resource
 * id. value, data and listener are untyped and cast inside each branch, so mismatched objects fail
 * only at run time. The two secondary constructors fix index at 2 and 3 and put the arguments in
 * the order those branches expect.
 */
package app.task

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.widget.ImageView
import app.task.UploadReschedule as r0_2
import com.bumptech.glide.load.resource.bitmap.CenterCrop as DefaultTransform
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import com.bumptech.glide.load.engine.DiskCacheStrategy as DiskCacheMode
import com.applovin.impl.sdk.m_2
import com.bumptech.glide.Glide
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.bumptech.glide.load.MultiTransformation as MultiTransform
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard as CriticalSectionGuard
import app.storage.ui.FileStackThumbs
import com.google.android.datatransport.runtime.TransportContext as UploadContext
import app.block.ui.AppBlockFragment

class SwitchTaskRunnable(val type: Int, val index: Int, val value: Any?, val data: Any?, val listener: Any?) : Runnable {

    constructor(type: Int, fragment: AppBlockFragment, primaryText: String, secondaryText: String) : this(type, 2, fragment, primaryText, secondaryText)
    constructor(pipeline: com.mbridge.msdk.config.component.pipeline.a_2, values: Map<String, Any>, wrapper: com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2, type: Int) : this(type, 3, pipeline, values, wrapper)

    override fun run() {
        when (index) {
            0 -> {
                val uploader = value as LockCheckItem
                val transportContext = data as UploadContext
                val callback = listener as Runnable
                // The store task runs inside the guard before connectivity is checked, so it
                // happens even when the device is offline.
                val guard = uploader.guard
                try {
                    val store = uploader.store
                    (guard as CriticalSectionGuard).runCriticalSection(CriticalSectionTask(store, 1))
                    // A null activeNetworkInfo is treated the same as a disconnected network.
                    val activeNetworkInfo = (uploader.context.getSystemService("connectivity") as ConnectivityManager)
                        .activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        // type is passed on as the current attempt number.
                        uploader.logAndUpdateState(transportContext, type)
                    } else {
                        (guard as CriticalSectionGuard).runCriticalSection(r0_2(uploader, transportContext, type, 1))
                    }
                } catch (e: SynchronizationException) {
                    // Retry later with the next attempt number
                    uploader.scheduler.schedule(transportContext, type + 1)
                } finally {
                    // The callback runs on every path, including after a SynchronizationException
                    // or any other exception, so the caller is always signalled.
                    callback.run()
                }
            }
            1 -> m_2.b(value as m_2, data as String, type, listener as String)

            2 -> {
                val item = value as AppBlockFragment
                val quota = data as String
                val volume = listener as String
                // A result whose type no longer equals rangeRequestCounter is stale and dropped;
                // for example, counter 4 with type 3 changes nothing. It is also skipped while the
                // fragment is detached or hidden.
                if (type == item.rangeRequestCounter && item.isAdded && !item.isHidden) {
                    // The texts are stored before any view is touched, so a later header bind can
                    // still show them if the views do not exist yet.
                    item.insightPrimaryText = quota
                    item.insightSecondaryText = volume
                    val primary = item.insightPrimary
                    if (primary != null) {
                        primary.setText(quota)
                        item.insightSecondary.setText(volume)
                    } else {
                        // If neither the primary view nor the header host exists, the texts stay
                        // only in the fields.
                        val host = item.mainHeaderHost
                        if (host != null) {
                            item.bindMainHeader(host)
                        }
                    }
                }
            }


            3 -> com.mbridge.msdk.config.component.pipeline.a_2.a(value as com.mbridge.msdk.config.component.pipeline.a_2, data as Map<String, Any>, listener as com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2, type);

            else -> {
                val modifications = value as Bitmap?
                val destination = data as ImageView
                val style = listener as FileStackThumbs
                // A null bitmap shows the type resource directly, without going through Glide.
                if (modifications == null) destination.setImageResource(type
                ) else {
                    val factory = Glide.with(destination)
                    val request = factory.load(modifications)
                    // Center crop runs before rounding, so the corners are cut from the cropped
                    // frame. The disk cache is skipped, and the same type resource serves as both
                    // placeholder and error image.
                    request.transform(MultiTransform(DefaultTransform(), RoundedCornersTransform(style.radiusPx)))
                        .diskCacheStrategy(DiskCacheMode.NONE)
                        .placeholder(type)
                        .error(type)
                        .into(destination)
                }
            }
        }
    }
}
