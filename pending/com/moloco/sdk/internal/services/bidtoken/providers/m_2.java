/*
 * Provider contract that extends j_2 with the same four members and adds a constant pointing at
 * the l_2 singleton.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public interface m_2 extends j_2 {
    public static final l_2 a = l_2.a;

    @Override
    void a();

    @Override
    boolean b();

    @Override
    String c();

    @Override
    Object d();
}
