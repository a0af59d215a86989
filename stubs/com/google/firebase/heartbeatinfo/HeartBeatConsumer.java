/*
 * Stand-in for Firebase's heartbeat consumer, the type DefaultHeartBeatInfo collects a set of.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
