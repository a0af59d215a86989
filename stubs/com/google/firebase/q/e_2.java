/*
 * Stand-in for Firebase's heartbeat consumer, the type d_2 collects a set of.
 */
package com.google.firebase.q;

public interface e_2 {
}
