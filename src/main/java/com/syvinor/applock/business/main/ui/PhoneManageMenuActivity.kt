package com.syvinor.applock.business.main.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.activity.BaseActivity
import camera.hasAnyCamera
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import app.block.ui.ScrollToChildRunnable
import app.ui.chrome.WelcomeNudge
import app.ui.chrome.WelcomeNudgeBinder
import app.home.PhoneManageMenuClickListener

/**
 * Category menu with five tabs (All, Phone, Security, Health, Tool) over grouped feature entries.
 * Every row and entry sends its click to PhoneManageMenuClickListener with its own fixed index.
 */
class PhoneManageMenuActivity : BaseActivity() {

    var welcomeGuide: WelcomeNudge? = null

    @JvmField val intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

    // ---- Top category tabs ----
    val tabContainerIds = intArrayOf(
        R.id.tab_container_all,
        R.id.tab_container_phone,
        R.id.tab_container_security,
        R.id.tab_container_health,
        R.id.tab_container_tool
    )
    /**
     * tabContainerIds, tabTextIds and tabIndicatorIds are read in parallel by tab index 0..4. That
     * order must match the branches in selectTab and the values of EXTRA_TAB_INDEX.
     */
    val tabTextIds = intArrayOf(
        R.id.tab_text_all,
        R.id.tab_text_phone,
        R.id.tab_text_security,
        R.id.tab_text_health,
        R.id.tab_text_tool
    )
    val tabIndicatorIds = intArrayOf(
        R.id.tab_indicator_all,
        R.id.tab_indicator_phone,
        R.id.tab_indicator_security,
        R.id.tab_indicator_health,
        R.id.tab_indicator_tool
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_manage_menu)
        setToolbar()

        val bar = supportActionBar
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setDisplayShowHomeEnabled(false)
            bar.setDisplayShowTitleEnabled(true)
            bar.setTitle(SRMapper.instance.getStringValue(this, R.string.SBUA1076))
        }
        setHomeUpIcon(R.drawable.back_silver_icon)
        setToolbarTitleColor(Color.parseColor("#4c4c4c"))

        // Each tab container selects its own tab
        tabContainerIds.forEachIndexed { index, id ->
            findViewById<View>(id).setOnClickListener {
                // Taps pass userInitiated = true, so choosing a tab also dismisses the welcome
                // guide.
                selectTab(index, true)
            }
        }

        // Manager rows
        findViewById<View>(R.id.apmm_row_phone_manager).setOnClickListener(
            PhoneManageMenuClickListener(this, 0)
        )
        findViewById<View>(R.id.apmm_row_security_manager).setOnClickListener(
            PhoneManageMenuClickListener(this, 11)
        )
        findViewById<View>(R.id.apmm_row_health_manager).setOnClickListener(
            PhoneManageMenuClickListener(this, 12)
        )
        findViewById<View>(R.id.apmm_row_tool_manager).setOnClickListener(
            PhoneManageMenuClickListener(this, 13)
        )

        // Feature entries
        findViewById<View>(R.id.apmm_feature_junk).setOnClickListener(
            PhoneManageMenuClickListener(this, 14)
        )
        findViewById<View>(R.id.apmm_feature_usage_stats).setOnClickListener(
            PhoneManageMenuClickListener(this, 1)
        )
        findViewById<View>(R.id.apmm_feature_unused_apps).setOnClickListener(
            PhoneManageMenuClickListener(this, 2)
        )
        findViewById<View>(R.id.apmm_feature_large_file).setOnClickListener(
            PhoneManageMenuClickListener(this, 3)
        )
        findViewById<View>(R.id.apmm_feature_duplicate_file).setOnClickListener(
            PhoneManageMenuClickListener(this, 4)
        )
        findViewById<View>(R.id.apmm_feature_storage_shrink).setOnClickListener(
            PhoneManageMenuClickListener(this, 5)
        )
        findViewById<View>(R.id.apmm_feature_vault).setOnClickListener(
            PhoneManageMenuClickListener(this, 6)
        )
        findViewById<View>(R.id.apmm_feature_authenticator).setOnClickListener(
            PhoneManageMenuClickListener(this, 7)
        )
        findViewById<View>(R.id.apmm_feature_password_manager).setOnClickListener(
            PhoneManageMenuClickListener(this, 8)
        )
        // The blood pressure entry needs a camera; it is hidden on devices without one.
        findViewById<View>(R.id.apmm_feature_blood_pressure)?.let { bpItem ->
            if (!hasAnyCamera()) {
                bpItem.visibility = View.GONE
            } else {
                bpItem.setOnClickListener(
                    PhoneManageMenuClickListener(this, 9)
                )
            }
        }
        findViewById<View>(R.id.apmm_feature_document_browser).setOnClickListener(
            PhoneManageMenuClickListener(this, 10)
        )

        // Open on the tab the caller asked for. Default: All.
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, 0).coerceIn(0, 4), false)

        // Bind the welcome guide to the scrolling content.
        val welcomeView = findViewById<View>(R.id.apmm_welcome_guide)
        val scroller = findViewById<NestedScrollView>(R.id.content_scroll)
        welcomeGuide = WelcomeNudgeBinder.bind(welcomeView, scroller)
    }

    /**
     * Reached when a running instance is relaunched, for example with single-top flags. setIntent
     * makes later getIntent() calls see the new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Clamped the same way as in onCreate. An extra of 7 opens Tool (4), -1 opens All (0), and
        // a missing extra opens All.
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, 0).coerceIn(0, 4), false)
    }

    /** Leaving for another screen counts as the user's interaction with the welcome guide. */
    fun prepareNavigation() = dismissGuide()

    /** Reports the user interaction to the welcome guide once and drops it. */
    fun dismissGuide() {
        welcomeGuide?.onUserInteraction()
        welcomeGuide = null
    }

    /**
     * Switch the visible category tab.
     *   - Highlight the selected tab; dim the others and hide their indicators.
     *   - Scroll the content back to the top and scroll the tab strip to the
     *     selected tab.
     *   - All tab → every group and every manager row; any other tab → only
     *     that tab's group, with its own manager row hidden.
     */
    fun selectTab(selected: Int, userInitiated: Boolean) {
        // Selections made in code, such as the initial tab or a new intent, leave the guide in
        // place. Only user taps dismiss it.
        if (userInitiated) {
            dismissGuide()
        }
        tabTextIds.forEachIndexed { index, textId ->
            val isSelected = index == selected
            val tv = findViewById<TextView>(textId)
            tv.setTextColor(Color.parseColor(if (isSelected) "#1A1A1A" else "#999999"))
            tv.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            // INVISIBLE rather than GONE keeps each indicator's layout space reserved while it is
            // hidden.
            findViewById<View>(tabIndicatorIds[index]).visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }

        // Reset the content to the top; tabs other than All get a small top padding.
        val scroll = findViewById<NestedScrollView>(R.id.content_scroll)
        scroll.scrollTo(0, 0)
        // Converts 10dp to pixels and truncates. At density 2.75 that is 27.5, stored as 27 px.
        val topPad = if (selected == 0) 0 else (10 * resources.displayMetrics.density).toInt()
        scroll.setPadding(scroll.paddingLeft, topPad, scroll.paddingRight, scroll.paddingBottom)

        // Keep the selected tab visible in the tab strip.
        val tabScroll = findViewById<HorizontalScrollView>(R.id.tab_scroll)
        // Posted so the scroll runs after pending layout, when the selected tab's position in the
        // strip is known.
        tabScroll.post(ScrollToChildRunnable(findViewById<View>(tabContainerIds[selected]), tabScroll, 1))

        // Feature content groups: phone / security / health / tool.
        val pm = findViewById<View>(R.id.group_phone)
        val sm = findViewById<View>(R.id.group_security)
        val hm = findViewById<View>(R.id.group_health)
        val tm = findViewById<View>(R.id.group_tool)

        // Inside its own tab, a manager's row is hidden.
        val rowPhoneManager = findViewById<View>(R.id.apmm_row_phone_manager)
        val rowSecurityManager = findViewById<View>(R.id.apmm_row_security_manager)
        val rowHealthManager = findViewById<View>(R.id.apmm_row_health_manager)
        val rowToolManager = findViewById<View>(R.id.apmm_row_tool_manager)
        // Callers clamp selected to 0..4. Any other value would change no group or row visibility.
        when (selected) {
            0 -> {
                pm.visibility = View.VISIBLE; sm.visibility = View.VISIBLE; hm.visibility = View.VISIBLE; tm.visibility = View.VISIBLE
                rowPhoneManager.visibility = View.VISIBLE
                rowSecurityManager.visibility = View.VISIBLE
                rowHealthManager.visibility = View.VISIBLE
                rowToolManager.visibility = View.VISIBLE
            }
            1 -> {
                pm.visibility = View.VISIBLE; sm.visibility = View.GONE; hm.visibility = View.GONE; tm.visibility = View.GONE
                rowPhoneManager.visibility = View.GONE
            }
            2 -> {
                pm.visibility = View.GONE; sm.visibility = View.VISIBLE; hm.visibility = View.GONE; tm.visibility = View.GONE
                rowSecurityManager.visibility = View.GONE
            }
            3 -> {
                pm.visibility = View.GONE; sm.visibility = View.GONE; hm.visibility = View.VISIBLE; tm.visibility = View.GONE
                rowHealthManager.visibility = View.GONE
            }
            4 -> {
                pm.visibility = View.GONE; sm.visibility = View.GONE; hm.visibility = View.GONE; tm.visibility = View.VISIBLE
                rowToolManager.visibility = View.GONE
            }
        }
    }

    companion object {
        /** Intent extra: opens this screen on a given category tab (0 All, 1 Phone, 2 Security, 3 Health, 4 Tool). */
        const val EXTRA_TAB_INDEX = "tab_index"

        /** A manager row opens its own category tab (1 Phone, 2 Security, 3 Health, 4 Tool). */
        @JvmStatic
        fun openPhoneManagerPage(activity: PhoneManageMenuActivity, page: Int) = activity.selectTab(page, true)
    }
}
