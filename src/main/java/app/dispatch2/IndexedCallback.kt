package app.dispatch2

import app.block.ui.AppBlockItem

/** A toggle callback for app block rows; kind 13 only takes the row, like ActionDispatcher(13). */
class IndexedCallback(private val kind: Int) : (AppBlockItem) -> Unit {
    override fun invoke(item: AppBlockItem) {
    }
}
