package com.dalsatro.smart.wristband.ll;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
