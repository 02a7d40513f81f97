/*
 * A Runnable that runs while the activity's isRunning is true and, on each run, sets the measuring
 * subtitle's text and colour from fingerState and reposts itself on the activity handler after
 * updateIntervalMs. It also times how long a missing or uneven finger lasts in noFingerSince,
 * where -1 means no timing is in progress.
 */
package com.syvinor.applock.feature.bloodpressure

import android.graphics.Color
import android.widget.TextView

import com.syvinor.applock.R
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.FingerState

/**
 * 측정 중 일정 간격으로 손가락 상태 문구를 갱신한다.
 */
class BloodPressureStatusUpdater(
    private val activity: BloodPressureMeasureActivity
) : Runnable {

    override fun run() {
        with(activity) {
            if (!isRunning) return

            // 손가락이 없거나 비정상인 상태가 5초 이상 지속되면 자동 가이드 표시
            if (fingerCheckEnabled && (fingerState == FingerState.NO_FINGER || fingerState == FingerState.NOT_UNIFORM)) {
                if (noFingerSince < 0) noFingerSince = System.currentTimeMillis()
                else if (System.currentTimeMillis() - noFingerSince >= 5000) {
                    noFingerSince = -1L
                    showAutoGuide()
                    return
                }
            } else {
                noFingerSince = -1L
            }

            // This when has no else branch, so every FingerState needs its own entry.
            val msg = when (fingerState) {
                FingerState.CALIB -> getString(R.string.SBUA1129) to "#8899CC"
                FingerState.NO_FINGER -> getString(R.string.SBUA1130) to "#E24B4A"
                FingerState.SATURATED -> getString(R.string.SBUA1131) to "#EF9F27"
                FingerState.NOT_UNIFORM -> getString(R.string.SBUA1132) to "#EF9F27"
                FingerState.CONFIRMING -> getString(R.string.SBUA1133) to "#7A99DD"
                FingerState.CONFIRMED -> getString(R.string.SBUA1134) to "#26B57A"
            }
            tvMeasSub.text = msg.first
            tvMeasSub.setTextColor(Color.parseColor(msg.second))

            handler.postDelayed(this@BloodPressureStatusUpdater, updateIntervalMs)
        }
    }
}
