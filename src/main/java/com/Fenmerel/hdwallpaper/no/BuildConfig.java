package com.Fenmerel.hdwallpaper.no;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
