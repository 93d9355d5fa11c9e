package com.java.launcher.config;

public class ProviderConfig {
    /**
     * intern() returns the canonical instance, so reference comparison with the same literal
     * elsewhere also holds.
     */
    public static final String AUTHORITY = ("com.java.launcher.settings").intern();
    public static boolean IS_DOGFOOD_BUILD = true;
}
