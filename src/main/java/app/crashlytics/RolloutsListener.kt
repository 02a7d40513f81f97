package app.crashlytics

import metadata.HashTask
import metadata.ScanResult
import rollouts.RolloutAssignment
import rollouts.RolloutsState
import rollouts.RolloutsStateListener

class RolloutsListener(private val userMetadata: ScanResult) : RolloutsStateListener {
   override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
      val rolloutAssignments: Set<RolloutAssignment> = rolloutsState.getRolloutAssignments()
      // Each assignment becomes one HashTask with the same five fields; an empty set yields an
      // empty list.
      val rollouts = rolloutAssignments.map { assignment ->
         HashTask.create(
            assignment.getRolloutId(),
            assignment.getParameterKey(),
            assignment.getParameterValue(),
            assignment.getVariantId(),
            assignment.getTemplateVersion()
         )
      }

      // Runs on every state change and passes the full mapped list.
      this.userMetadata.updateRolloutsState(rollouts)
      RealmTransaction.getLogger().d("Updated Crashlytics Rollout State")
   }
}
