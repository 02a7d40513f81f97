package app.junk

import app.junk.data.ScanState
import app.junk.model.PhoneManager
import app.util.state.StateHolder
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum

/**
 * State of the junk-clean screens: the scan state and the clean-manager screen shown.
 */
object JunkScanState {
    val phoneManagerEnum = StateHolder(PhoneManagerEnum.Dummy)

    val scanStateEnum = StateHolder(ScanState.StandBy)

    fun getFileSize(size: Long): Float = PhoneManager.getFileSize(size)

    fun getFileSizeUnitRes(size: Long): String = PhoneManager.getFileSizeUnitRes(size)
}
