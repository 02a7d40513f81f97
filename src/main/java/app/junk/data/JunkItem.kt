/*
 * Holds one scanned entry that can act as a group row with nested child entries or as a child row;
 * every field starts from a fixed default that clear() restores for reuse.
 */
package app.junk.data

import app.memory.level.TrimLevel
import java.util.ArrayList

class JunkItem(val isChild: Boolean) {
    var key: Long
    var size: Long
    var packageName: String
    var name: String
    var path: String
    var junkGroupEnum: TrimLevel
    var isChecked: Boolean
    var isVisible: Boolean
    var pid: Int
    var uid: Int
    val childScanDataList: MutableList<JunkItem>
    var isExpanded: Boolean

    /**
     * @param isChild true : 하위 리스트로 보일지, false : parent group 으로 보일지
     */
    init {
        key = 0L
        size = 0L
        packageName = ""
        name = ""
        path = ""
        junkGroupEnum = TrimLevel.Dummy
        isChecked = true
        isVisible = false
        // -1 marks that no process or user id has been set.
        pid = -1
        uid = -1
        childScanDataList = ArrayList()
        isExpanded = true
    }

    /**
     * Resets every field to the init defaults and empties the child list in place, so the same
     * list object is kept; isChild is a val and stays as it was.
     */
    fun clear() {
        key = 0L
        size = 0L
        packageName = ""
        name = ""
        path = ""
        junkGroupEnum = TrimLevel.Dummy
        isChecked = true
        isVisible = false
        pid = -1
        uid = -1
        childScanDataList.clear()
        isExpanded = true
    }

}
