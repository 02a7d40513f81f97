package ads

/**
 * Centralized ad plan definitions using product IDs (sku).
 */
object AdPlans {

    /**
     * Keep the current SKU first in each list, because plan1, plan3 and plan12 take first().
     */
    val plan1list: List<String> = listOf(
        "noad_m_1_5",
        "noad_m_1",
        "noad_m_1_2",
        "noad_m_1_3",
        "noad_m_1_4",
    )

    val plan3list: List<String> = listOf(
        "noad_m_3_5",
        "noad_m_3",
        "noad_m_3_2",
        "noad_m_3_3",
        "noad_m_3_4"
    )

    /**
     * The two "_t" SKUs exist only for the 12-month plan.
     */
    val plan12list: List<String> = listOf(
        "noad_m_12_5",
        "noad_m_12",
        "noad_m_12_2",
        "noad_m_12_3",
        "noad_m_12_4",
        "noad_m_12_t",
        "noad_m_12_t_3"
    )

    // Current plans
    val latestList: List<String> = listOf(
        "noad_m_12_5",
        "noad_m_3_5",
        "noad_m_1_5"
    )

    // All plans combined (ordered by plan type for convenience)
    val allList: List<String> = plan1list + plan3list + plan12list

    // Legacy SKUs: every plan that is not in the latest list
    val legacyList: List<String> = allList.filter { it !in latestList.toSet() }

    // Convenience sets for O(1) lookup
    val allSet: Set<String> = allList.toSet()
    val plan1set: Set<String> = plan1list.toSet()
    val plan3set: Set<String> = plan3list.toSet()
    val plan12set: Set<String> = plan12list.toSet()
    /**
     * Holds 14 SKUs: all 17 minus the 3 in latestList.
     */
    val legacySet: Set<String> = legacyList.toSet()
    val latestSet: Set<String> = latestList.toSet()

    // Individual plan references (for direct access when needed)
    val plan1: String = plan1list.first()
    val plan3: String = plan3list.first()
    val plan12: String = plan12list.first()
}
