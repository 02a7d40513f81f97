/*
 * Runs one of several updates on an AppBlockView, chosen by kind. Kind 0 dismisses the surface,
 * kind 1 hides the ad wrapper, and kind 2 refreshes the ad only while the view is active. Any
 * other kind does a full refresh of the block screen: clock and schedule stats, app icon,
 * membership banner, ad list, pool warming, overflow button and insets. Each run reads the owner's
 * state fresh, so it can be posted again safely.
 */
package app.block.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.AdPool
import app.applist.BlockScheduleRepository
import app.applist.BlockSurfacePrewarmer
import app.applist.ScheduleRanges
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.business.appblock.ui.AppBlockView
import lockscreen.AdRectAdapter
import lockscreen.ProBannerHelper

class BlockScreenUpdater(@JvmField val owner: AppBlockView, @JvmField val kind: Int) : Runnable {
        override fun run() {
            when (kind) {
                0 -> { owner.onDismissSurface() }
                1 -> {
                    owner.rootView.findViewById<LinearLayoutCompat>(R.id.lla_ll_lock_screen_ad_wrap)?.visibility = View.GONE
                }
                2 -> {
                    if (owner.active) owner.refreshAd()
                }
                else -> {
                    val isShowing = owner.active; val context = owner.context; val rootView = owner.rootView
                    val pkg = owner.appPackage
                    // Only the full refresh checks active; kinds 0 and 1 act even when the view is
                    // inactive.
                    if (!isShowing) return

                    // The stats texts show the time now, in the 12-hour form of the schedule rows.
                    val sr = SRMapper.instance
                    val now = ScheduleRanges.formatMinuteOfDay12h(ScheduleRanges.currentMinuteOfDay(),
                        sr.getStringValue(context, R.string.SBUA2012), sr.getStringValue(context, R.string.SBUA2013))

                    // The ranges are read once and used both for the focus check and for the
                    // stats, so the two always agree.
                    val ranges = BlockScheduleRepository.getTimeRanges()
                    val isInFocus = ScheduleRanges.isInScheduleNow(ranges)

                    val stats = BlockScheduleRepository.loadBlockScreenStats()
                    owner.updateStats(isInFocus, now, ranges, stats)

                    val imageViewIcon = rootView.findViewById<AppCompatImageView>(R.id.lla_image_view_icon)
                    if (imageViewIcon != null) {
                        // Any failure loading the icon falls back to the app logo; for example,
                        // getApplicationInfo throws when the package is not installed.
                        try {
                            val pm = context.packageManager
                            val info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                            val icon = info.loadIcon(pm)
                            imageViewIcon.setImageDrawable(icon)
                        } catch (_: Exception) {
                            imageViewIcon.setImageResource(R.drawable.ultra_applock_logo)
                        }
                    }
                    // Members get the row made invisible, which keeps its space. Everyone else
                    // gets the pro banner and a click that opens the membership screen; the
                    // new-task flag lets startActivity work from a non-Activity context.
                    if (AppPreference.memberShipStatus) {
                        rootView.findViewById<LinearLayoutCompat>(R.id.llah_ll_membership)?.visibility = View.INVISIBLE
                    } else {
                        ProBannerHelper.apply(rootView)
                        rootView.findViewById<LinearLayoutCompat>(R.id.llah_ll_membership)
                            ?.setOnClickListener { context.startActivity(MemberShipActivity.intent(context, "app_block").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                    }
                    val adRecyclerView = rootView.findViewById<RecyclerView>(R.id.lla_rv_lock_screen_ad)
                    adRecyclerView?.let {
                        run {
                            // The adapter is created once and kept on the owner, so repeated runs
                            // reuse it instead of resetting the ad list.
                            if (owner.adView == null) {
                                owner.adView = AdRectAdapter(owner.adClickListener)
                                adRecyclerView.layoutManager =
                                    LinearLayoutManager(context)
                                adRecyclerView.setHasFixedSize(true)
                                adRecyclerView.adapter = owner.adView
                            }
                            if (AppPreference.memberShipStatus) {
                                adRecyclerView.visibility = View.INVISIBLE
                                rootView.findViewById<AppCompatImageView>(R.id.lla_image_view_icon)
                                    ?.visibility = View.VISIBLE
                            } else {
                                owner.refreshAd()
                            }
                        }
                    }
                    // Pools are warmed only outside a scheduled focus period.
                    if (!isInFocus) {
                        AdPool.warmUpIfNeeded(context, pkg)
                        BlockSurfacePrewarmer.warmPoolIfNeeded()
                    }
                    // Without a security controller the overflow button is hidden, through the
                    // menu if one exists and otherwise by hiding the right button container.
                    if (owner.securityController == null) {
                        val overflowMenu = owner.overflowMenu
                        if (overflowMenu != null) {
                            overflowMenu.hideOverflowButton()
                        } else {
                            rootView.findViewById<View>(R.id.llah_ll_right_btn)?.visibility = View.GONE
                        }
                    }
                    // Insets are applied last, after all visibility changes.
                    owner.applyNavigationBarInsets()
                }
            }
        }
    }
