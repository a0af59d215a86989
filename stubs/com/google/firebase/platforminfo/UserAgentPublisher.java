/*
 * Stand-in for Firebase's user-agent publisher, which DefaultUserAgentPublisher implements.
 */
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {

    String getUserAgent();
}
