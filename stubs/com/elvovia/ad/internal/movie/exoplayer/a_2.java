/*
 * Stand-in for an internal player listener of the elvovia ad SDK (not served). It does no SDK work.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import com.elvovia.ad.internal.l_2;

public class a_2 {
    public void a(int state, l_2 ad) {
    }
}
