/*
 * Assembles the bid-token provider chain. a() puts twelve j_2 providers in a fixed-order list and
 * wraps it in an n_2, with each provider fed by services fetched from the service locator at call
 * time. b() fetches an e_2 from the locator's g() entry.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;

import factory.LazyFactory;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    public static final l_2 a = new l_2();

    public static final com.moloco.sdk.internal.ilrd.e_2 b() {
        return com.moloco.sdk.service_locator.a_2.b_2.a.g().a();
    }

    /**
     * Each call builds a new n_2 with new providers. The mask 6 (binary 110) in z_2's constructor
     * call makes Kotlin use defaults for its second and third parameters, so the nulls passed
     * there are not used.
     */
    public final m_2 a() {
        return new n_2(CollectionsKt.listOf(new j_2[]{new x_2(), new w_2(new com.moloco.sdk.internal.services.bidtoken.v_2(new InternalMolocoPrivacySettingsImpl(com.moloco.sdk.service_locator.a_2.a.a()))), new t_2(com.moloco.sdk.service_locator.a_2.h_2.a.c()), new e_2(com.moloco.sdk.service_locator.a_2.a.a()), new v_2(com.moloco.sdk.service_locator.a_2.i_2.a.b()), new i_2(com.moloco.sdk.service_locator.a_2.e_2.a.j()), new c_2(com.moloco.sdk.service_locator.a_2.h_2.a.d()), new p_2(com.moloco.sdk.service_locator.a_2.e_2.a.l(), com.moloco.sdk.service_locator.a_2.e_2.a.m()), new g_2(com.moloco.sdk.service_locator.a_2.e_2.a.i()), new b_2(com.moloco.sdk.service_locator.a_2.e_2.a.g()), new r_2(new LazyFactory(20)), new z_2(com.moloco.sdk.service_locator.a_2.a.a(), null, null, 6, null)}));
    }
}
