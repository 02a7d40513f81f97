package app.applist

import app.callback.ResultCallback

/**
 * 라벨, 허용 여부, 열기 동작을 묶은 항목.
 */
data class Item(
    val labelRes: Int,
    val granted: Boolean,
    val open: ResultCallback,
)
