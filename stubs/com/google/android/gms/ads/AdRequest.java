// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): an ad request carries nothing.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * No ad ever loads: the failure reaches the listener later on the main looper, as the real
     * service answers after the app has set its listener.
     */
    static void reportNoFill(final Runnable onFailed) {
        new Handler(Looper.getMainLooper()).post(onFailed);
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
