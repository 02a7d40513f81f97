package androidbase.analytics

import app.analytics.DayComparator
import app.analytics.KeyValueStore

class DailySummaryTracker(
    private val store: KeyValueStore,
    private val today: () -> String
) {

    data class Summary(val day: String, val counts: Map<String, Int>)

    /** [first] 는 그날 그 키가 처음 기록됐는지를, [rolled] 는 날짜가 바뀌어 이전 카운터가 대기 요약으로 옮겨졌는지를 뜻합니다. */
    data class Recorded(val first: Boolean, val rolled: Boolean)

    companion object {
        /** 보관하는 대기 요약의 최대 일수입니다. */
        const val MAX_PENDING_DAYS = 7

        /**
         * Keys are sorted, so equal maps always encode to the same string: {pass=2, lock=5}
         * becomes "lock=5,pass=2".
         */
        internal fun encodeCounts(m: Map<String, Int>) =
            m.entries.sortedBy { it.key }.joinToString(",") { "${it.key}=${it.value}" }

        private fun decodeDays(s: String) = s.split(',').filter { it.isNotEmpty() }

        internal fun decodeCounts(s: String): Map<String, Int> =
            s.split(',').mapNotNull {
                val i = it.indexOf('=')
                // i > 0 rejects an empty key, and a value that is not an Int drops that entry.
                // "=3" and "lock=x" are both skipped, and "" decodes to an empty map.
                if (i > 0) it.substring(0, i) to (it.substring(i + 1).toIntOrNull() ?: return@mapNotNull null)
                else null
            }.toMap()

        /** 대기 요약을 "날짜|키=값,..." 형식으로 이어 붙이고 날짜끼리는 ';' 로 구분합니다. */
        private fun encodePending(list: List<Summary>) =
            list.joinToString(";") { "${it.day}|${encodeCounts(it.counts)}" }

        private fun decodePending(s: String): List<Summary> =
            s.split(';').mapNotNull {
                val i = it.indexOf('|')
                // A day with no readable counts is dropped instead of being kept as an empty
                // summary.
                if (i > 0) Summary(it.substring(0, i), decodeCounts(it.substring(i + 1))).takeIf { d -> d.counts.isNotEmpty() }
                else null
            }
    }

    /**
     * 저장된 날짜가 오늘과 다르면 그날 카운터를 대기 요약으로 옮기고 오늘 카운터로 바꿉니다.
     * 카운터가 대기 요약으로 옮겨졌으면 true 를 돌려줍니다.
     */
    fun rollOver(): Boolean {
        // This method is not synchronized itself; pendingSummaries and record call it under the
        // instance lock.
        val t = today()
        val saved = store.get("day")
        if (saved == t) return false
        var pending = decodePending(store.get("pending") ?: "")
        val sent = decodeDays(store.get("sent") ?: "")
        // On first use no day is stored, so nothing is queued and only the day is written.
        val rolled = if (!saved.isNullOrEmpty()) {
            val counts = decodeCounts(store.get("counts") ?: "")
            if (counts.isNotEmpty() && saved !in sent) {       // 이미 보낸 날은 다시 대기열에 넣지 않습니다
                val fresh = Summary(saved, counts)
                pending = pending.firstOrNull { it.day == fresh.day }?.let { old ->  // 같은 날 대기분이 있으면 카운터를 더합니다
                    val sum = (old.counts.keys + fresh.counts.keys).associateWith { k ->
                        (old.counts[k] ?: 0) + (fresh.counts[k] ?: 0)
                    }
                    // Example: old {lock=2} plus fresh {lock=1, pass=3} gives {lock=3, pass=3},
                    // which replaces the old entry.
                    pending.filterNot { it.day == fresh.day } + Summary(fresh.day, sum)
                } ?: (pending + fresh)
                true
            } else false
        } else false
        // The queue can hold today if the date moved away and came back. Its counts then become
        // today's counters again.
        val prev = pending.firstOrNull { it.day == t }
        pending = pending.filterNot { it.day == t }            // 오늘 분은 대기열에서 빼 오늘 카운터로 되돌립니다
            .sortedWith(DayComparator())
            .take(MAX_PENDING_DAYS)
        store.put("pending", encodePending(pending))
        store.put("counts", encodeCounts(prev?.counts ?: emptyMap()))
        store.put("day", t)
        // This is true only when a non-empty earlier day that was not yet sent got queued.
        return rolled
    }

    /** [day] 를 대기열에서 빼고 보낸 날 목록(최근 14개)에 기록합니다. */
    @Synchronized
    fun markSent(day: String) {
        val pending = decodePending(store.get("pending") ?: "")
            .filterNot { it.day == day }
        store.put("pending", encodePending(pending))
        // The latest sent day goes first with no duplicates, and only 14 days are kept.
        val sent = (listOf(day) + decodeDays(store.get("sent") ?: "").filterNot { it == day })
            .take(14)
        store.put("sent", sent.joinToString(","))
    }

    /** 아직 보내지 않은 요약입니다. 먼저 날짜 변경을 반영합니다. */
    @Synchronized
    fun pendingSummaries(): List<Summary> {
        rollOver()
        return decodePending(store.get("pending") ?: "")
    }

    /** [key] 의 오늘 카운터를 하나 올립니다. 날짜가 바뀌었으면 먼저 요약으로 넘깁니다. */
    @Synchronized
    fun record(key: String): Recorded {
        val r = rollOver()
        val counts = decodeCounts(store.get("counts") ?: "").toMutableMap()
        counts[key] = (counts[key] ?: 0) + 1
        store.put("counts", encodeCounts(counts))
        // first is true only when this call raised the count from 0 to 1.
        return Recorded(first = counts[key] == 1, rolled = r)
    }
}
