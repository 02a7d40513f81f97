/*
 * Paywall screen for users who can't use storage compression yet. Members are sent on to
 * BrateLinActivity both in onCreate and in onResume, so buying while this screen is open
 * moves the user forward on return. The promo layout is reshaped: its own hero, close button and
 * top CTA are hidden, and the bottom CTA is pinned. A looping demo is inserted at the top of the
 * scroll content. The animation's cleanup callback and the attached ProPromoSheet are held so
 * onDestroy can release them.
 */
package com.syvinor.applock.feature.bratelin

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.storage.ui.ShrinkAnimator
import app.activity.BaseActivity
import app.campaign.CampaignSheetHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.promo.ProPromoFeature
import app.promo.ProPromoSheet
import app.promo.PromoAnalytics

class BrateLinGateActivity : BaseActivity() {

    private var promoSheet: ProPromoSheet? = null
    private var cleanupCallback: (() -> Any?)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView, so members never inflate this screen.
        if (AppPreference.getMemberShipStatus()) {
            val intent = Intent(this, BrateLinActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        setContentView(R.layout.activity_storage_shrink_gate_host)

        CampaignSheetHelper.handleActivityEntry(this)

        val promoSlot = findViewById<LinearLayout>(R.id.ssg_promo_slot)
        // With attachToRoot true, inflate returns the parent slot, so promoView is promoSlot
        // itself, which still finds the inflated children.
        val promoView = layoutInflater.inflate(R.layout.bottom_sheet_pro_promo_v2, promoSlot, true)
        (promoView as? LinearLayout)?.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
            // Zero height with weight 1 lets the scroll area take the space left above the bottom
            // CTA.
            findViewById<NestedScrollView?>(R.id.pro_promo_v2_root)?.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f,
                )
            findViewById<View?>(R.id.pro_promo_v2_hero_section)?.visibility = View.GONE
            findViewById<View?>(R.id.pro_promo_v2_btn_close)?.visibility = View.GONE

            findViewById<View?>(R.id.pro_promo_v2_cta_container)?.visibility = View.GONE
            // The bottom CTA is shown with a fixed height, no weight and 8 dp margins above and
            // below.
            findViewById<View?>(R.id.pro_promo_v2_cta_container_bottom)?.let { bottomCta ->
                bottomCta.visibility = View.VISIBLE
                (bottomCta.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = resources.getDimensionPixelSize(R.dimen.cleanup_primary_cta_height)
                    weight = 0f
                    topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        resources.displayMetrics,
                    ).toInt()
                    bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        resources.displayMetrics,
                    ).toInt()
                }
            }
            requestLayout()
        }

        promoView.findViewById<NestedScrollView?>(
            R.id.pro_promo_v2_root,
        )?.let { scrollView ->
            scrollView.clipChildren = false
            scrollView.clipToPadding = false

            (scrollView.getChildAt(0) as? LinearLayout)?.apply {
                clipChildren = false
                clipToPadding = false

                val demoHero = layoutInflater.inflate(
                    R.layout.view_storage_shrink_demo_hero,
                    this,
                    false,
                )
                // Index 0 puts the demo above the promo content; its close button finishes the
                // screen.
                addView(demoHero, 0)
                demoHero.findViewById<View?>(R.id.ssd_btn_close)?.setOnClickListener { finish() }

                // The returned callback stops the loop and is run in onDestroy.
                cleanupCallback = ShrinkAnimator.playShrinkAnimationLoop(demoHero)
            }
        }

        val proPromoFeature = ProPromoFeature.STORAGE_SHRINK
        PromoAnalytics.logProPromoSheetView(proPromoFeature, "storage_shrink_gate")
        // One callback only finishes; the other opens BrateLinActivity and then finishes.
        val sheet = ProPromoSheet(
            this,
            promoView,
            proPromoFeature,
            { finish() },
            {
                val intent = Intent(this, BrateLinActivity::class.java)
                startActivity(intent)
                finish()
            },
            true,
        )
        sheet.attach()
        promoSheet = sheet
    }

    override fun onDestroy() {
        // The animation loop and the sheet are released before the activity is destroyed.
        cleanupCallback?.invoke()
        cleanupCallback = null
        promoSheet?.detach()
        promoSheet = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Membership may have changed while away, for example after a purchase, so it is checked
        // again on every resume.
        if (AppPreference.getMemberShipStatus()) {
            val intent = Intent(this, BrateLinActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun handleBackPressed() {
        CampaignSheetHelper.finishFromCampaignEntry(this)
    }
}
