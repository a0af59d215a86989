/*
 * Stand-in for the Unity Ads SDK (see UnityAds).
 */
package com.unity3d.ads;

/**
 * Unlike Unity Ads, this lacks the show failure, start and click callbacks.
 */
public interface IUnityAdsShowListener {

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
