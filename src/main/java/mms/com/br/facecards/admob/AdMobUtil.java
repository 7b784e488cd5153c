/*
 * Loads and displays two kinds of interstitial ads, a timed one and an "alto" one, each with its
 * own cooldown. The cooldowns live in static dates and seconds fields of ToastAdListener: the
 * listener stamps a date when an ad opens, and these methods compare it with the current time and
 * clear it once the limit has passed. Callers are expected to preload first and then ask to show.
 * They must keep the returned ad, because each preload builds a new instance and ignores the one
 * passed in.
 */
package mms.com.br.facecards.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import mms.com.br.facecards.utils.Util;

public class AdMobUtil {


    /**
     * Clears an expired cooldown, then builds a new timed ad only when no cooldown is active.
     * Otherwise it returns null. Example: opened 30 seconds ago with a limit of 45 gives 30 > 45,
     * which is false, so the date stays and null is returned.
     */
    public static InterstitialAd preLoadingAnuncioInterstitial(InterstitialAd mInterstitialAd, Context mContext) {
        Log.i("rico2", "inicio");

        if (ToastAdListener.dateShowAnuncio != null) {
            long _difSegundos_relogio = Util.diffSegundos(ToastAdListener.dateShowAnuncio, new Date());
            Log.i("rico2", "inicio 1 : tempo: " + _difSegundos_relogio + " de " + ToastAdListener.tempoShowAnuncioSeconds);

            // The comparison is strict, so an elapsed value equal to the limit still blocks the
            // ad.
            if (_difSegundos_relogio > ToastAdListener.tempoShowAnuncioSeconds) {
                ToastAdListener.dateShowAnuncio = null;
                Log.i("rico2", "inicio 2");
            } else {
                Log.i("rico2", "inicio 2.1");
            }
        } else {
            Log.i("rico2", "inicio 1.1 : data é null");
        }

        if (ToastAdListener.dateShowAnuncio == null) {
            Log.i("rico2", "inicio 3 : Anuncio precarregado");
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(AdMobKey.key_intersticial_time);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setImmersiveMode(true);
            // Listener type 2 stamps dateShowAnuncio when this ad opens, which starts the next
            // cooldown.
            mInterstitialAd.setAdListener(new ToastAdListener(mContext, 2));
        } else {
            Log.i("rico2", "inicio 3.1 : Não carregar anuncio");
            return null;
        }
        return mInterstitialAd;

    }

    /**
     * Does not check elapsed time itself and relies on the preload having cleared an expired date.
     * It returns true for any loaded ad when no date is set, even if the switch stops show() from
     * running.
     */
    public static boolean showAnuncioTelaFull(InterstitialAd mIntertesional, Context mContext) {
        // A non-null date means the cooldown is still active, so nothing is shown.
        if (ToastAdListener.dateShowAnuncio != null) {
            Log.i("rico2", "inicio 4.1 : dateShowAnuncio is null");
        } else {
            if (mIntertesional != null && mIntertesional.isLoaded()) {
                if (AdMobKey.exibirAnuncioInterstitial) {
                    mIntertesional.show();
                }
                Log.i("rico2", "inicio 4 : exivindo anuncio");
                return true;
            } else {
                Log.i("rico2", "inicio 4.2 : intertesional null");
            }
        }
        return false;
    }

    /**
     * Unlike the timed variant, this always builds and loads a new ad; the cooldown is enforced
     * only when showing.
     */
    public static InterstitialAd preLoadingAnuncioInterstitialAlto(InterstitialAd mInterstitialAdAlto, Context mContext) {
        Log.i("rico2", "##inicio - alto carregado##");
        mInterstitialAdAlto = new InterstitialAd(mContext);
        mInterstitialAdAlto.setAdUnitId(AdMobKey.key_intersticial_alto);
        mInterstitialAdAlto.loadAd(new AdRequest.Builder().build());
        mInterstitialAdAlto.setImmersiveMode(true);
        // Listener type 3 stamps dateShowAnuncioAlto on open.
        mInterstitialAdAlto.setAdListener(new ToastAdListener(mContext, 3));
        return mInterstitialAdAlto;
    }

    /**
     * Clears an expired cooldown and then shows a loaded ad. It returns true only when show() is
     * actually called. With the default 12-second limit, an ad opened 5 seconds ago keeps the
     * date, so the result is false.
     */
    public static boolean showAnuncioTelaFullAlto(InterstitialAd mIntersticialAlto) {
        if (ToastAdListener.dateShowAnuncioAlto != null) {
            long _difSegundos_relogio = Util.diffSegundos(ToastAdListener.dateShowAnuncioAlto, new Date());

            Log.i("rico2", "##alto inicio 1 : tempo: " + _difSegundos_relogio + " de " + ToastAdListener.tempoShowAnuncioSecondsAlto + " ##");

            if (_difSegundos_relogio > ToastAdListener.tempoShowAnuncioSecondsAlto) {
                ToastAdListener.dateShowAnuncioAlto = null;
                Log.i("rico2", "##alto - inicio 2 ##");
            } else {
                Log.i("rico2", "##alto - inicio 2.1 ##");
            }
        } else {
            Log.i("rico2", "##alto - inicio 1.1 : data é null ##");
        }

        if (ToastAdListener.dateShowAnuncioAlto == null) {
            if (mIntersticialAlto != null && mIntersticialAlto.isLoaded()) {
                Log.i("rico2", "##alto - inicio 4 : exibir anuncio ##");
                if (AdMobKey.exibirAnuncioInterstitial) {
                    mIntersticialAlto.show();
                    return true;
                }
            } else {
                Log.i("rico2", "##alto inicio 4.2 : intertesional null ##");
            }
        } else {
            Log.i("rico2", "##alto inicio 4.1 : dateShowAnuncio is null ##");
        }
        return false;
    }
}
