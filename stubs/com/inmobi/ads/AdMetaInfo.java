/*
 * Stand-in for the InMobi ads SDK (see com.inmobi.sdk.InMobiSdk): what a loaded ad tells of itself.
 */
package com.inmobi.ads;

public class AdMetaInfo {
}
