/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection once, when the object is
 * initialized; each field is null if no matching public method exists.
 */
package app.compat.throwable

import java.lang.reflect.Method

object ThrowableSuppressionReflection {
    @JvmField
    val addSuppressed: Method? = Throwable::class.java.methods.firstOrNull { method ->
        method.name == "addSuppressed" &&
            method.parameterTypes.singleOrNull() == Throwable::class.java
    }

    /**
     * Matched by name only, with no check of the parameter types.
     */
    @JvmField
    val getSuppressed: Method? = Throwable::class.java.methods.firstOrNull { method ->
        method.name == "getSuppressed"
    }
}
