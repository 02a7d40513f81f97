/*
 * Message for the Error that requireSerializer throws when no serializer is set.
 */
package preference.delegate

object SerializerErrors {
    val serializerNotSet = "Serializer needs to be set if you want to use custom types"
}
