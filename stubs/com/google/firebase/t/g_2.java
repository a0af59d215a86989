/*
 * Stand-in for Firebase's library version entry, which d_2 joins into the user agent.
 */
package com.google.firebase.t;

public interface g_2 {

    /** The library's name. */
    String b();

    /** The library's version. */
    String c();
}
