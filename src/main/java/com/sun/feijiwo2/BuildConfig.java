package com.sun.feijiwo2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
