/*
 * Callback that receives a name and an a_2 details object, and returns nothing.
 */
package com.moloco.sdk.internal.error;

public interface c_2 {
    void a(String name, a_2 details);
}
