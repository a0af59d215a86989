/*
 * Stand-in for Firebase's global library version registry, which d_2 reads: a library registers
 * by adding its entry to the set.
 */
package com.google.firebase.t;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class e_2 {

    private static final e_2 INSTANCE = new e_2();

    private final Set<g_2> versions = new CopyOnWriteArraySet<>();

    public static e_2 a() {
        return INSTANCE;
    }

    public Set<g_2> b() {
        return versions;
    }
}
