/*
 * Extends FunctionType with a single int-returning getArity accessor.
 */
package kotlin.jvm.internal;

import functions.FunctionType;

public interface v_2 extends FunctionType {
    int getArity();
}
