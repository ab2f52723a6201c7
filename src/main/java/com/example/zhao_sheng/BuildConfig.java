package com.example.zhao_sheng;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
