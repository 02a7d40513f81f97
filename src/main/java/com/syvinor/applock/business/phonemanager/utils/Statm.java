package com.syvinor.applock.business.phonemanager.utils;

import java.io.IOException;

/**
 * Memory figures of one process from /proc/[pid]/statm, in bytes (pages times 4096).
 */
public final class Statm {
    private static final long PAGE_SIZE = 4096L;
    public final long totalSize;
    public final long residentSetSize;

    private Statm(long totalSize, long residentSetSize) {
        this.totalSize = totalSize;
        this.residentSetSize = residentSetSize;
    }

    public static Statm get(int pid) throws IOException {
        String[] fields = ProcFile.readFile(String.format("/proc/%d/statm", pid)).trim().split("\\s+");
        long size = fields.length > 0 ? parse(fields[0]) : 0L;
        long resident = fields.length > 1 ? parse(fields[1]) : 0L;
        return new Statm(size * PAGE_SIZE, resident * PAGE_SIZE);
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
