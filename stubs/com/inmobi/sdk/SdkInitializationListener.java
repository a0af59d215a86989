/*
 * Stand-in for the InMobi ads SDK (see InMobiSdk).
 */
package com.inmobi.sdk;

public interface SdkInitializationListener {

    /** The error is null when the SDK started. */
    void onInitializationComplete(Error error);
}
