/*
 * Stand-in for the AppLovin MAX SDK (see AppLovinSdk): what init tells of the SDK's setup.
 */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
