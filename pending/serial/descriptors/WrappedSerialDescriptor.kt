/*
 * Delegates every SerialDescriptor member to original except serialName, which it replaces.
 * Equality and hashing depend on both the new name and the wrapped descriptor.
 */
package serial.descriptors

import kotlinx.serialization.descriptors.SerialDescriptor
import serial.internal.toStringImpl

public class WrappedSerialDescriptor(
    override val serialName: String,
    private val original: SerialDescriptor,
) : SerialDescriptor by original {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WrappedSerialDescriptor) return false

        return serialName == other.serialName && original == other.original
    }

    /**
     * Combines the same two fields that equals compares, so equal wrappers hash alike.
     */
    override fun hashCode(): Int = 31 * serialName.hashCode() + original.hashCode()

    override fun toString(): String = toStringImpl()
}
