/* Stand-in for the Google Mobile Ads SDK's interstitial ad (an ad service, not rebuilt here). */
package com.google.android.gms.ads.interstitial;

public class InterstitialAd {
}
