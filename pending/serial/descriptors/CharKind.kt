/*
 * Singleton kind object for char values, extending PrimitiveKind with no added members.
 */
package serial.descriptors

public object CharKind : PrimitiveKind()
