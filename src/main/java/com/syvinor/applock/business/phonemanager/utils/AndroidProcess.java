package com.syvinor.applock.business.phonemanager.utils;

import java.io.IOException;

/**
 * A process read from /proc/[pid]: its pid and the name from /proc/[pid]/cmdline.
 */
public class AndroidProcess {
    public final String name;
    public final int pid;

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.name = getProcessName(pid);
    }

    static String getProcessName(int pid) throws IOException {
        String cmdline = ProcFile.readFile(String.format("/proc/%d/cmdline", pid)).trim();
        int end = cmdline.indexOf('\0');
        return end >= 0 ? cmdline.substring(0, end) : cmdline;
    }
}
