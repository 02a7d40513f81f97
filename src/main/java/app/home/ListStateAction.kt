/*
 * Adapts a main-screen fragment to a single-method ResultCallback. Each instance is built with a
 * fixed index that picks one of four jobs when invoke runs. Index 0 relabels category entries of a
 * menu with localized strings, and index 1 forwards a selected menu item back to the fragment.
 * Index 2 turns an Int count, compared against the fragment's appList size, into a
 * LockedItemStateEnum rating and repaints the header tag, lock icon, lock-all toggle and count
 * text. Any other index hands an app state to the fragment. Every branch works through the shared
 * MainFragment, so its rootView, resources and baseActivity must be usable whenever invoke is
 * called.
 */
package app.home

import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidbase.text.Spannabler

import androidx.appcompat.widget.AppCompatImageView

import app.image2.ImageUtils

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.main.LockedItemStateEnum
import com.syvinor.applock.business.main.ui.MainFragment

import app.callback.ResultCallback

import app.format.NumberFormatter

/**
 * Holds nothing besides the two constructor values; index never changes, so a given instance
 * always takes the same branch of invoke, and the fragment is the only object it updates.
 */
class ListStateAction(
    val fragment: MainFragment,

    val index: Int,

    ) : ResultCallback {
    /**
     * Dispatches on index, and value must match its type: 0 takes a Menu, 1 a MenuItem, 2 an Int
     * count, and any other index an AppStateMode. A null value or a mismatched type throws at the
     * cast.
     */
    override fun invoke(value: Any?): Any {
        // Menu branch: sets the titles of eight category items from string resources fetched
        // through SRMapper with the fragment's activity as context, then falls through to return
        // Unit rather than the menu.
        if (index == 0) {
            val menu = value as Menu
            // Each findItem result is dereferenced directly, so every one of these ids must be
            // present in the menu passed in or the title assignment throws.
            menu
                .findItem(R.id.mlsm_social_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0007
            )
            menu
                .findItem(R.id.mlsm_messaging_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0006
            )
            menu
                .findItem(R.id.mlsm_ai_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0244
            )
            menu
                .findItem(R.id.mlsm_finance_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0245
            )
            menu
                .findItem(R.id.mlsm_email_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0246
            )
            menu
                .findItem(R.id.mlsm_cloud_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0247
            )
            menu
                .findItem(R.id.mlsm_work_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0248
            )
            menu
                .findItem(R.id.mlsm_shopping_apps)
                .title = SRMapper.instance.getStringValue(
                fragment.baseActivity,
                R.string.SBUA0249
            )
        } else if (index == 1) {
            // The fragment's own Boolean result is discarded; this branch reports true to the
            // caller whatever the fragment returned.
            fragment.onOptionsItemSelected(value as MenuItem)
            return true
        } else if (index == 2) {
            val size = value as Int
            val state: LockedItemStateEnum
            // Rating thresholds are checked top down: 11 or more is Perfect only when it equals
            // the fragment's appList size and Good otherwise, 5 to 10 is Good, 1 to 4 is Weak, and
            // 0 or any negative count is None. For example, 12 with an appList of 12 gives
            // Perfect, 12 with 20 gives Good, and 3 gives Weak.
            if (size >= 11) {
                // Because Perfect also needs the 11-or-more test, a list with fewer than 11
                // entries can never be rated Perfect: 8 out of 8 still lands in Good.
                if (size == fragment.appList.size) {
                    state = LockedItemStateEnum.Perfect
                    // Views are looked up with a safe call, so a layout lacking the tag or lock
                    // icon is skipped here instead of throwing.
                    fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_tag)
                        ?.setImageDrawable(
                            ImageUtils.getDrawableByResourcesId(
                                fragment.resources,
                                R.drawable.applist_header_tag_perfect,
                                context = fragment.baseActivity
                            )
                        )
                    fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_lock_icon)
                        ?.setImageDrawable(
                            ImageUtils.getDrawableByResourcesId(
                                fragment.resources,
                                R.drawable.applist_security_icon_perfect,
                                context = fragment.baseActivity
                            )
                        )
                } else {
                    state = LockedItemStateEnum.Good
                    fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_tag)
                        ?.setImageDrawable(
                            ImageUtils.getDrawableByResourcesId(
                                fragment.resources,
                                R.drawable.applist_header_tag_good,
                                context = fragment.baseActivity
                            )
                        )
                    fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_lock_icon)
                        ?.setImageDrawable(
                            ImageUtils.getDrawableByResourcesId(
                                fragment.resources,
                                R.drawable.applist_security_icon_good,
                                context = fragment.baseActivity
                            )
                        )
                }
            } else if (size >= 5) {
                // Good is reached either here for 5 to 10 or above for 11 or more short of the
                // full list; both paths set the same two drawables.
                state = LockedItemStateEnum.Good
                fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_tag)
                    ?.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            fragment.resources,
                            R.drawable.applist_header_tag_good,
                            context = fragment.baseActivity
                        )
                    )
                fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_lock_icon)
                    ?.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            fragment.resources,
                            R.drawable.applist_security_icon_good,
                            context = fragment.baseActivity
                        )
                    )
            } else if (size >= 1) {
                state = LockedItemStateEnum.Weak
                fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_tag)
                    ?.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            fragment.resources,
                            R.drawable.applist_header_tag_weak,
                            context = fragment.baseActivity
                        )
                    )
                fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_lock_icon)
                    ?.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            fragment.resources,
                            R.drawable.applist_security_icon_weak,
                            context = fragment.baseActivity
                        )
                    )
            } else {
                // None reuses the weak drawables, so a zero count looks the same as a weak one in
                // the header.
                state = LockedItemStateEnum.None
                fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_tag)
                    ?.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            fragment.resources,
                            R.drawable.applist_header_tag_weak,
                            context = fragment.baseActivity
                        )
                    )
                fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_lock_icon)
                    ?.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            fragment.resources,
                            R.drawable.applist_security_icon_weak,
                            context = fragment.baseActivity
                        )
                    )
            }
            // Sets the tag again from state alone, mapping Perfect and Good to their own drawables
            // and both Weak and None to the weak one, so the result matches what the branch above
            // chose.
            fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_tag)
                ?.setImageDrawable(
                    ImageUtils.getDrawableByResourcesId(
                        fragment.resources,
                        when (state) {
                            LockedItemStateEnum.Perfect -> R.drawable.applist_header_tag_perfect
                            LockedItemStateEnum.Good -> R.drawable.applist_header_tag_good
                            else -> R.drawable.applist_header_tag_weak
                        },
                        context = fragment.baseActivity
                    )
                )

            // Same mapping for the lock icon, except that resources are taken from the image view
            // itself rather than from the fragment.
            fragment.rootView.findViewById<AppCompatImageView>(R.id.lmah_aciv_lock_icon)
                ?.let { iv ->
                    iv.setImageDrawable(
                        ImageUtils.getDrawableByResourcesId(
                            iv.resources,
                            when (state) {
                                LockedItemStateEnum.Perfect -> R.drawable.applist_security_icon_perfect
                                LockedItemStateEnum.Good -> R.drawable.applist_security_icon_good
                                else -> R.drawable.applist_security_icon_weak
                            },
                            context = fragment.baseActivity
                        )
                    )
                    // The blink animation is loaded and attached on every call with index 2,
                    // whichever rating was chosen, None included.
                    iv.setAnimation(
                        AnimationUtils.loadAnimation(
                            fragment.baseActivity,
                            R.anim.blink
                        )
                    )
                }

            // The lock-all toggle gets one text color and the check icon only in the Perfect
            // state; Good, Weak and None all get the other color and the uncheck icon, placed as
            // the left compound drawable at its intrinsic size.
            fragment.rootView.findViewById<AutoSetText>(R.id.fm_ast_lock_all)?.let { asf ->
                if (state == LockedItemStateEnum.Perfect) {
                    asf.setTextColor(
                        Color.parseColor("#3c477d")
                    )
                    asf.setCompoundDrawablesWithIntrinsicBounds(
                        ImageUtils.getDrawableByResourcesId(
                            asf.resources,
                            R.drawable.check_icon,
                            context = fragment.baseActivity
                        ), null, null, null
                    )
                } else {
                    asf.setTextColor(
                        Color.parseColor("#b6b6b6")
                    )
                    asf.setCompoundDrawablesWithIntrinsicBounds(
                        ImageUtils.getDrawableByResourcesId(
                            asf.resources,
                            R.drawable.uncheck_icon,
                            context = fragment.baseActivity
                        ), null, null, null
                    )
                }
            }
            // Replaces the "_value_" placeholder in the localized string with the count, formatted
            // for the current locale by NumberFormatter. The raw size is shown even when it is zero.
            Spannabler.instance.set(
                fragment.rootView.findViewById<View>(R.id.fm_ast_lock),
                SRMapper.instance.getStringValue(
                    fragment.baseActivity,
                    R.string.SBUA0008
                ).replace("_value_", NumberFormatter.withFormat(size))
            )
        } else {
            // Fallback for every index other than 0, 1 and 2, negative ones included: the value is
            // cast to the aliased AppState type and passed unchanged to the fragment.
            val state = value as AppStateMode
            fragment.updateForAppState(state)
        }
        // Indices 0, 2 and the fallback all return Unit; only the menu-item branch returns early,
        // with true.
        return Unit
    }

}
