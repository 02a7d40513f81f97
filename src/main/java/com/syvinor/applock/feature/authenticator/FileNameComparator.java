/*
 * Orders File objects by name in natural String order; a non-File argument throws
 * ClassCastException.
 */
package com.syvinor.applock.feature.authenticator;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return ComparisonsKt.compareValues(((File) o).getName(), ((File) o2).getName());
    }
}
