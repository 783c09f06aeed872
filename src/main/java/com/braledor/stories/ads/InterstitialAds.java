/*
 * Static helpers that act on an InterstitialAd the caller owns: one sets its ad unit ID from
 * resources, one sends an ad request, and one shows the ad only if it has finished loading.
 */
package com.braledor.stories.ads;

import android.content.Context;

import com.braledor.stories.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAds {

    private InterstitialAds() {
    }

    /**
     * Only sets the ad unit ID, so it must run before loadAd, which makes the request.
     */
    public static void loadInterstitial(Context context, InterstitialAd mInterstitialAd) {
        mInterstitialAd.setAdUnitId(context.getString(R.string.ad_unit_id_interstitial));
    }

    public static void loadAd(InterstitialAd mInterstitialAd) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("149AD9CCD7C8945355D82F8C988BED1F");
        builder.addTestDevice("C419367760A1E4A6D709CC0AD6E01076");

        mInterstitialAd.loadAd(builder.build());
    }

    public static void showAd(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
