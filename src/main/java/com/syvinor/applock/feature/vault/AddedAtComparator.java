/*
 * Sorts VaultFile objects with the largest getAddedAt first, because swapping the arguments to
 * compareValues reverses the ascending order.
 */
package com.syvinor.applock.feature.vault;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import vault2.VaultFile;

public final class AddedAtComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((VaultFile) second).getAddedAt(), ((VaultFile) first).getAddedAt());
    }
}
