package com.syvinor.applock.business.phonemanager.utils;

import java.io.IOException;

/**
 * A process that belongs to an installed app; its package name is the process name up to the
 * first ':' (":remote" style sub-processes share their app's package).
 */
public class AndroidAppProcess extends AndroidProcess {
    public final String packageName;

    public AndroidAppProcess(int pid) throws IOException {
        super(pid);
        int colon = name.indexOf(':');
        this.packageName = colon > 0 ? name.substring(0, colon) : name;
    }
}
