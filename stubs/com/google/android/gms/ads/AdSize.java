// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): a banner size; no banner is
// ever shown, so it holds nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
