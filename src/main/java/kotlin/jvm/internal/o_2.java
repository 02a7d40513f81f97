package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

/**
 * Interface for a declaration container that is represented by JVM class.
 */
public interface o_2 extends KDeclarationContainer {
    /**
     * Returns the JVM class that this container represents.
     */
    public Class<?> getJClass();
}
