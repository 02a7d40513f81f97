/*
 * Runnable that hashes one file's content and adds the file to a ConcurrentHashMap from hash to
 * list of files. Files with equal hashes therefore end up in the same list. Several tasks can be
 * handed the same map.
 */
package com.syvinor.applock.feature.duplicatefile;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import functions.MappingFunction;
import kotlin.text.StringsKt;

public final class FileGroupingTask implements Runnable {
    public final File file;
    public final ConcurrentHashMap groups;

    public FileGroupingTask(File file, ConcurrentHashMap concurrentHashMap) {
        this.file = file;
        this.groups = concurrentHashMap;
    }

    // Adds the file to the group of files sharing its content hash
    @Override
    public final void run() {
        DuplicateFileUtil duplicateFileUtil = DuplicateFileUtil.INSTANCE;
        File file = this.file;
        String computeFileHash = DuplicateFileUtil.computeFileHash(file);
        // A blank hash leaves the file out of every group.
        if (StringsKt.isBlank(computeFileHash)) {
            return;
        }
        ((List) this.groups.computeIfAbsent(computeFileHash, new MappingFunction(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a_2(21), 1))).add(file);
    }
}
