package androidx.media3.exoplayer

import androidx.media3.common.Player
import com.syvinor.applock.appcommon.realm.BlockTimeRangeRealm
import app.applist.MinuteRange
import io.realm.Realm
import java.io.File
import java.util.UUID
import org.apache.poi.hssf.record.Record
import org.apache.poi.hssf.record.aggregates.RecordAggregate

/**
 * Callbacks that all work on one list of [items]: replacing the stored block time ranges,
 * passing cues to player listeners (selected by [kind]), downloading the rules of downloaded
 * models and collecting visited records.
 */
class RuleSyncTask(
    val items: MutableList<Any?>,
    val kind: Int
) : s4.v_2, yf.w_2, Realm.Transaction, RecordAggregate.RecordVisitor, xb.i_2 {

    override fun execute(realm: Realm) {
        // Every stored range is deleted first, so items replaces the whole set; an empty list
        // leaves none.
        realm.where(BlockTimeRangeRealm::class.java).findAll().deleteAllFromRealm()
        for (item in items) {
            val range = item as MinuteRange
            // Each range gets a fresh random id as its primary key, so the ids differ from one
            // sync to the next.
            val id = UUID.randomUUID().toString()
            val blockTimeRange = realm.createObject(BlockTimeRangeRealm::class.java, id)
            blockTimeRange.setStartMinuteOfDay(range.startMinuteOfDay)
            blockTimeRange.setEndMinuteOfDay(range.endMinuteOfDay)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> (o as Player.Listener).onCues(items as List<androidx.media3.common.text.Cue>)
            else -> (o as com.google.android.exoplayer2.Player.Listener)
                .onCues(items as List<com.google.android.exoplayer2.text.Cue>)
        }
    }

    override fun onComplete(file: File) {
        val model = yb.b_2.Companion.build(file)
        if (model != null) {
            // Fetch the rule file of every slave once the model file could be built
            for (item in items) {
                val slave = item as yb.d_2
                // E.g. use case "x" with version 3 gives "x_3_rule".
                val ruleName = slave.useCase + "_" + slave.versionId + "_rule"
                yb.d_2.a_2.a(slave.ruleUri, ruleName, j5.c_2(slave, model, 28))
            }
        }
    }

    override fun visitRecord(record: Record?) {
        // Records are appended in visit order, nulls included.
        items.add(record)
    }
}
