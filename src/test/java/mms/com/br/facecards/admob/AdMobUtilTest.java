/*
 * Checks the ad pacing held in ToastAdListener's static dates. Opening an ad of type 2 stamps the
 * normal interstitial date and type 3 stamps the "alto" date. AdMobUtil then allows or refuses the
 * next ad by how old each date is.
 */
package mms.com.br.facecards.admob;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import mms.com.br.facecards.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdMobUtilTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Multiplies by 1000L so the product is a long; an int product would overflow past about 24
     * days.
     */
    private static Date secondsAgo(int seconds) {
        return new Date(System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void oneInterstitialPer45SecondsAndOneAltoPer12() {
        Context context = RuntimeEnvironment.getApplication();
        // Type 2 stamps only the normal date, so the alto date must still be unset from the reset.
        new ToastAdListener(context, 2).onAdOpened();
        assertNotNull(ToastAdListener.dateShowAnuncio);
        assertNull(ToastAdListener.dateShowAnuncioAlto);
        new ToastAdListener(context, 3).onAdOpened();
        assertNotNull(ToastAdListener.dateShowAnuncioAlto);

        // normal interstitial: not reloaded nor shown within 45 s, reloaded once more than 45 s passed
        Date shown = secondsAgo(40);
        ToastAdListener.dateShowAnuncio = shown;
        // At 40 s the ad is inside the 45 s window, so preloading returns null, the same date
        // object is kept and showing returns false.
        assertNull(AdMobUtil.preLoadingAnuncioInterstitial(null, context));
        assertSame(shown, ToastAdListener.dateShowAnuncio);
        assertFalse(AdMobUtil.showAnuncioTelaFull(null, context));
        ToastAdListener.dateShowAnuncio = secondsAgo(47);
        // At 47 s the window has passed, so a preload object comes back and the date is cleared.
        assertNotNull(AdMobUtil.preLoadingAnuncioInterstitial(null, context));
        assertNull(ToastAdListener.dateShowAnuncio);

        // "alto": the date is kept within 12 s and dropped after
        shown = secondsAgo(10);
        ToastAdListener.dateShowAnuncioAlto = shown;
        assertFalse(AdMobUtil.showAnuncioTelaFullAlto(null));
        assertSame(shown, ToastAdListener.dateShowAnuncioAlto);
        ToastAdListener.dateShowAnuncioAlto = secondsAgo(14);
        // At 14 s the ad is past the 12 s window, so the date is dropped, but the call still
        // returns false.
        assertFalse(AdMobUtil.showAnuncioTelaFullAlto(null));
        assertNull(ToastAdListener.dateShowAnuncioAlto);
    }
}
