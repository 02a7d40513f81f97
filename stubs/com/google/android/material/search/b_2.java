/*
 * Stand-in for a material search bar internal animator listener (not part of material's public API).
 */
package com.google.android.material.search;

import android.animation.AnimatorListenerAdapter;

public class b_2 extends AnimatorListenerAdapter {

    private final Object helper;

    public b_2(Object helper) {
        this.helper = helper;
    }
}
