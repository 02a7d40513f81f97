/*
 * Receives rollout updates from Remote Config and forwards them to Crashlytics user metadata. Each
 * remote assignment is copied into a HashTask record, and the whole list is passed to
 * updateRolloutsState. A debug line is then logged.
 */
package app.crashlytics

import com.google.firebase.crashlytics.internal.metadata.RolloutAssignment as HashTask
import com.google.firebase.crashlytics.internal.metadata.UserMetadata as ScanResult
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber as RolloutsStateListener
import com.google.firebase.crashlytics.internal.Logger as RealmTransaction

class RolloutsListener(private val userMetadata: ScanResult) : RolloutsStateListener {
   override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
      val rolloutAssignments: Set<RolloutAssignment> = rolloutsState.getRolloutAssignments()
      // Fields are passed in order: rollout id, parameter key, parameter value, variant id,
      // template version. An empty set still produces an empty list, and that list is passed on.
      val rollouts = rolloutAssignments.map { assignment ->
         HashTask.create(
            assignment.getRolloutId(),
            assignment.getParameterKey(),
            assignment.getParameterValue(),
            assignment.getVariantId(),
            assignment.getTemplateVersion()
         )
      }

      this.userMetadata.updateRolloutsState(rollouts)
      // This log line is written after every update, including empty ones.
      RealmTransaction.getLogger().d("Updated Crashlytics Rollout State")
   }
}
