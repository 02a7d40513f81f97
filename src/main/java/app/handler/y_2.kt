package app.handler

/** Scores an item; higher scores come first. */
fun interface y_2<T> {
    fun getScore(item: T): Int
}
