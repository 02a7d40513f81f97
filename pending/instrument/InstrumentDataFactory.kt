/*
 * Wraps each InstrumentData constructor in a static factory method, so callers build a record from
 * a throwable and type, a JSON feature array, two strings, or a file.
 */
package instrument

import com.facebook.internal.instrument.InstrumentData
import java.io.File
import org.json.JSONArray

object InstrumentDataFactory {

    @JvmStatic
    fun build(e: Throwable?, t: InstrumentData.Type): InstrumentData =
        InstrumentData(e, t)

    @JvmStatic
    fun build(features: JSONArray): InstrumentData =
        InstrumentData(features)

    @JvmStatic
    fun build(first: String?, second: String?): InstrumentData = InstrumentData(first, second)

    @JvmStatic
    fun load(file: File): InstrumentData =
        InstrumentData(file)
}
