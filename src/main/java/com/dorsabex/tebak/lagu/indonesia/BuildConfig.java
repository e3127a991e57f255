package com.dorsabex.tebak.lagu.indonesia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
