package preference

import java.lang.reflect.Type

interface Serializer {
    fun serialize(value: Any?): String?

    fun deserialize(serialized: String?, type: Type): Any?
}
