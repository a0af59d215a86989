/*
 * Stand-in for Firebase's user-agent publisher, which d_2 implements.
 */
package com.google.firebase.t;

public interface i {

    String a();
}
