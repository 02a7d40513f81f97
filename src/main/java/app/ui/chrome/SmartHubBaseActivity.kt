package app.ui.chrome

import android.os.Bundle
import app.activity.BaseActivity
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature

/**
 * Base for Smart Hub inner screens: colours the toolbar and status bar when the
 * screen is created and whenever it resumes.
 */
abstract class SmartHubBaseActivity : BaseActivity() {
    /**
     * Final: these screens colour the status bar themselves through applySmartHubColoredStatusBar.
     */
    fun usesDefaultStatusBar(): Boolean {
        return false
    }
    // region ToolBar colouring
    /** Whether the toolbar is coloured; off for the duplicate file screen. */
    open val isToolbarColored: Boolean get() = this !is DuplicateFileFeature

    /** The screen's toolbar colour. */
    abstract val toolbarColor: Int

    /** Status bar colour used when none is passed. */
    abstract val defaultToolbarColor: Int

    /**
     * Both the status bar colour and toolbarColor go to ToolbarStyler, along with whether the
     * toolbar is coloured at all.
     */
    open fun applySmartHubColoredStatusBar(color: Int = defaultToolbarColor) {
        ToolbarStyler.applyColoredToolbar(this, color, toolbarColor, isToolbarColored)
    }

    /**
     * Final, so subclasses cannot skip the colouring. It is applied again on every resume.
     */
    final override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        applySmartHubColoredStatusBar()
    }

    final override fun onResume() {
        super.onResume()
        applySmartHubColoredStatusBar()
    }
    // endregion ToolBar colouring
}
