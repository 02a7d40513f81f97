package com.syvinor.applock.business.health.ui

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import app.activity.BaseActivity
import cache.CacheSettings
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import app.health.HealthManagerFragment

/**
 * Host activity for the health manager screen: toolbar with a back icon and
 * [HealthManagerFragment] shown as content.
 */
class HealthManagerActivity : BaseActivity() {
    /**
     * Replaces the content container with a freshly constructed [HealthManagerFragment].
     */
    fun fragmentReplace() {
        // Nothing here checks for an existing fragment, so each call builds a new one and replaces
        // whatever the container holds.
        val transaction: FragmentTransaction = this.getSupportFragmentManager().beginTransaction()
        val fragment = HealthManagerFragment()
        // The activity's intent extras become the fragment's arguments. Null extras leave the
        // fragment with no arguments.
        fragment.setArguments(getIntent().extras)
        // This is assigned before the commit, so it points at the new fragment even if the commit
        // below throws.
        currentFragment = fragment
        transaction.replace(R.id.acm_fl_content, fragment)
        try {
            // The replace can go through after state has been saved. The change may then be lost
            // if the activity is restored.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the toolbar (title, back icon, title colour) and loads the fragment.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        CacheSettings.setMaxCacheSize(1)

        setToolbar()

        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setTitle(SRMapper.instance.getStringValue(this, R.string.SBUA1071))
        }

        setHomeUpIcon(R.drawable.back_silver_icon)
        setToolbarTitleColor(Color.parseColor("#4c4c4c"))

        fragmentReplace()
    }
}
