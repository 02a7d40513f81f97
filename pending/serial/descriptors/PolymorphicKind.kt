/*
 * Sealed SerialKind subtype that groups kinds such as PolymorphicKindOpen and
 * PolymorphicKindSealed.
 */
package serial.descriptors

public sealed class PolymorphicKind : SerialKind()
