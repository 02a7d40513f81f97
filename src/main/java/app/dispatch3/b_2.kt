package app.dispatch3

import android.util.JsonReader

/** Reads one value of type [T] from a JSON stream. */
fun interface b_2<T> {
    fun parse(reader: JsonReader): T
}
