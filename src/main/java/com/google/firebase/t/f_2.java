package com.google.firebase.t;

import kotlin.KotlinVersion;

public final class f_2 {
    /**
     * Returns null when RuntimeVersion is absent at runtime; callers must allow a null version.
     */
    public static String a() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            // the class may be missing at runtime
            return null;
        }
    }
}
