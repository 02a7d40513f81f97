/*
 * Declares one accessor that returns a FunctionType.
 */
package kotlin.jvm.internal;

import functions.FunctionType;

public interface u_2 {
    FunctionType getFunctionDelegate();
}
