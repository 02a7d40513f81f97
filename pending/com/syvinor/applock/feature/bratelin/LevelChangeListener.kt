/*
 * Remembers the last level in the shared IntRef and posts a progress update to the handler only
 * when a new level differs from it.
 */
package com.syvinor.applock.feature.bratelin

import android.os.Handler
import app.callback.ResultCallback
import kotlin.jvm.internal.Ref
import app.bratelin.model.ShrinkCandidate

class LevelChangeListener(
    private val lastLevel: Ref.IntRef,
    private val handler: Handler,
    private val viewModel: BrateLinViewModel,
    private val mode: Int,
    private val items: List<ShrinkCandidate>
) : ResultCallback {
    override fun invoke(value: Any?): Any? {
        val level = value as Int
        // Repeats are dropped. With lastLevel at 3, the inputs 3, 3, 4 post one task, for 4; a
        // null or non-Int value throws at the cast above.
        if (level == lastLevel.element) return Unit
        lastLevel.element = level
        handler.post(ProgressUpdateTask(viewModel, mode, items, level))
        return Unit
    }

}
