/*
 * Stand-in for Firebase's library version entry, which DefaultUserAgentPublisher joins into the
 * user agent.
 */
package com.google.firebase.platforminfo;

public interface LibraryVersion {

    /** The library's name. */
    String getLibraryName();

    /** The library's version. */
    String getVersion();
}
