/*
 * The three ad networks; their names label log lines and tell fallback loaders which network
 * failed.
 */
package com.torvivan.tamilgoodhabits.ads.network;

public enum AdNetwork {
    Unity,
    AppLovin,
    InMobi
}
