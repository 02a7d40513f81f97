package com.syvinor.applock;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
