/* Stand-in for the ad SDK's interstitial ad: it never has an ad loaded, so d() is false and g()
 * has nothing to show. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdRequest request) {
    }

    public boolean d() {
        return false;
    }

    public void g() {
    }
}
