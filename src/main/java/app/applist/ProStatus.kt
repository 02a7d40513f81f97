package app.applist

import app.billing.MembershipGate

/** Whether Pro features (more block time ranges, the customize sheet) are open: the effective membership. */
object ProStatus {
    fun isPro(): Boolean = MembershipGate.INSTANCE.effectiveMembershipStatus()
}
