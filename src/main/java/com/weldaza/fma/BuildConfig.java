package com.weldaza.fma;

/**
 * The build's constants (what the Android Gradle plugin would generate).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.weldaza.infinitefitnesspeninsula";
    public static final String VERSION_NAME = "5.4.0";
    public static final int VERSION_CODE = 540;
}
