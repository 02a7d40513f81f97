/*
 * Extension helpers that find the KClass a descriptor carries and use it to look up contextual or
 * polymorphic descriptors in a SerializerRegistry.
 */
package serial.descriptors

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerialModuleImpl
import serial.internal.ForwardingDescriptor
import serial.modules.SerializerRegistry

public val SerialDescriptor.capturedKClass: KClass<*>?
    get() {
        if (this is WithContextDescriptor) return kClass
        // Forwarding descriptors are unwrapped recursively until a WithContextDescriptor is found
        // or another type ends the chain.
        if (this is ForwardingDescriptor) return original.capturedKClass
        return null
    }

/**
 * Returns null when no class is captured or no contextual serializer is registered for it.
 */
public fun SerializerRegistry.getContextualDescriptor(
    descriptor: SerialDescriptor
): SerialDescriptor? = with(descriptor) {
    (capturedKClass)?.let { getContextual(it)?.descriptor }
}

public fun SerializerRegistry.getPolymorphicDescriptors(
    descriptor: SerialDescriptor,
): List<SerialDescriptor> {
    // Without a captured base class there is nothing to look up.
    val baseClass = descriptor.capturedKClass ?: return emptyList()
    // This cast requires the registry to be a SerialModuleImpl, and a base with no registered
    // subclasses gives an empty list.
    val basePolymorphic = (this as SerialModuleImpl).polyBase2Serializers[baseClass] ?: emptyMap()
    return basePolymorphic.values.map { it.descriptor }
}

/**
 * After wrapping, capturedKClass returns context.
 */
public fun SerialDescriptor.withContext(
    context: KClass<*>
): SerialDescriptor = WithContextDescriptor(this, context)
