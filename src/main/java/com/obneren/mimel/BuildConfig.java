package com.obneren.mimel;

/** The values Gradle's generated BuildConfig gave the app; this Maven build has no generator. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obneren.mimel";
    public static final String VERSION_NAME = "1.0.1";

    private BuildConfig() {}
}
