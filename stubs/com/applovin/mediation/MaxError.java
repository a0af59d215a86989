/*
 * Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): why a load failed.
 */
package com.applovin.mediation;

public interface MaxError {

    String getMessage();
}
