package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

/**
 * Gives the Kotlin runtime version as text; the test expects three dot-separated numbers.
 */
public final class KotlinDetector {
    /**
     * Returns null when KotlinVersion is absent at runtime; callers must allow a null version.
     */
    public static String detectVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            // the class may be missing at runtime
            return null;
        }
    }
}
