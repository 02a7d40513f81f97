/*
 * A function object whose behaviour depends on kind. Kinds 0 and 1 only check that the argument is
 * an Intent and leave it unchanged, so they serve as default Intent configurers. Other kinds look
 * up a kotlinx.serialization serializer for a KClass.
 */
package app.bloodpressure

import android.content.Intent
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass

/** Varsayılan boş Intent doldurucuları (0, 1) ve KClass için serileştirici arama işlevleri (2, diğerleri). */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class KClassSerializerFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // An argument that is not an Intent throws ClassCastException here instead of
                // being ignored.
                arg as Intent
                Unit
            }
            1 -> {
                arg as Intent
                Unit
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val kClass = arg as KClass<Any>
                // Interfaces with no generated serializer fall back to PolymorphicSerializer; other classes give
                // null.
                kClass.serializerOrNull() ?: if (kClass.java.isInterface) kotlinx.serialization.PolymorphicSerializer(kClass) else null
            }
            else -> {
                // Uses the same lookup as kind 2, but a serializer it finds is wrapped with
                // nullable so it also accepts null values. If no serializer is found, the result
                // is still null.
                @Suppress("UNCHECKED_CAST")
                val kClass = arg as KClass<Any>
                (kClass.serializerOrNull() ?: if (kClass.java.isInterface) kotlinx.serialization.PolymorphicSerializer(kClass) else null)?.nullable
            }
        }
    }

}
