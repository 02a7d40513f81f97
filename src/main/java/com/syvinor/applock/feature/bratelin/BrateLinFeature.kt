/*
 * Entry point with no UI of its own. It logs an entry event that carries entry_source when
 * present, plus a first-entry flag, then reconciles membership. It then starts the intent from
 * BrateLinIntents with this intent's extras forwarded, and finishes.
 */
package com.syvinor.applock.feature.bratelin

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import android.os.Bundle
import com.syvinor.applock.R
import app.billing.MembershipGate.INSTANCE as MembershipGate
import app.ui.chrome.SmartHubBaseActivity
import app.ui.chrome.ToolbarStyler

/**
 * Storage Compression（存储优化）功能入口。
 */
class BrateLinFeature : SmartHubBaseActivity() {
    override val toolbarColor: Int
        get() = R.id.ass_root

    override val defaultToolbarColor: Int
        get() = ToolbarStyler.COLOR_STORAGE_SHRINK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.syvinor.applock.R.layout.activity_storage_shrink_shell)
        applySmartHubColoredStatusBar()
        val source = intent.getStringExtra("entry_source")
        AnalyticsLogger.logEvent(
            AnalyticsEvent("v2_storage_shrink_entry", if (source != null) mapOf("entry_source" to source) else emptyMap()),
            InstallTracker.isFirstEntry("storage_shrink"),
        )
        MembershipGate.reconcileIfForced()
        val intent = BrateLinIntents.entryIntent(this)
        // this.intent is the incoming intent; the bare intent above is the new one being started.
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }
}
