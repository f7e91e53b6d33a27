package com.minelin.poolshark;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
