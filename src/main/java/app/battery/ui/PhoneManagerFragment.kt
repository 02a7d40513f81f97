/*
 * Shows the phone-manager menu of four tiles: junk, memory, battery and cooler. Each tile opens
 * CleanManagerActivity with the same launch flags, and the ResultScreen.name extra carries the no
 * value of one ResultScreen entry. All listeners are attached in onViewCreated.
 */
package app.battery.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.fragment.BaseFragment2
import app.junk.data.ResultScreen
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity

class PhoneManagerFragment : BaseFragment2() {
    /**
     * Each getter calls findViewById on requireView at every access, so it works only while the
     * fragment's view exists.
     */
    private val fpm_ast_junk: View get() = requireView().findViewById(R.id.fpm_ast_junk)
    private val fpm_ast_memory: View get() = requireView().findViewById(R.id.fpm_ast_memory)
    private val fpm_ast_battery: View get() = requireView().findViewById(R.id.fpm_ast_battery)
    private val fpm_ast_cooler: View get() = requireView().findViewById(R.id.fpm_ast_cooler)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_phone_manager, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Back handling is left empty in this fragment.
     */
    override fun onBackPressed() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses an existing CleanManagerActivity:
        // activities above it are cleared, and if it ends up on top it receives the intent through
        // onNewIntent instead of being recreated. EXCLUDE_FROM_RECENTS keeps the new task out of
        // the recents list.
        fpm_ast_junk.setOnClickListener {
            startActivity(
                Intent(baseActivity, CleanManagerActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                ).putExtra(
                    ResultScreen.name,
                    ResultScreen.JunkIntro.no
                )
            )
        }
        fpm_ast_memory.setOnClickListener {
            startActivity(
                Intent(baseActivity, CleanManagerActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                ).putExtra(
                    ResultScreen.name,
                    ResultScreen.MemoryIntro.no
                )
            )
        }
        fpm_ast_battery.setOnClickListener {
            startActivity(
                Intent(baseActivity, CleanManagerActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                ).putExtra(
                    ResultScreen.name,
                    ResultScreen.Battery.no
                )
            )
        }
        // This tile follows the same pattern as the three above, passing the Cooler entry.
        fpm_ast_cooler.setOnClickListener {
            startActivity(
                Intent(baseActivity, CleanManagerActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                ).putExtra(
                    ResultScreen.name,
                    ResultScreen.Cooler.no
                )
            )
        }
    }

    companion object
}
