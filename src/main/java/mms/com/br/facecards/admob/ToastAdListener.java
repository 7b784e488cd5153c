/*
 * Reacts to ad lifecycle events according to a numeric kind. Kind 1 thanks the user with a toast
 * on close. Kind 2 records the open time and raises a notification flag that is lowered on close.
 * Kind 3 only records its open time. The static dates and limits are shared by all instances and
 * read by AdMobUtil to enforce cooldowns.
 */
package mms.com.br.facecards.admob;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.util.Date;

public class ToastAdListener extends AdListener {

    /**
     * Defaults to 1 when the single-argument constructor is used.
     */
    private int tipo_ad = 1;
    public static boolean exibir_bar_notification_remover_anuncio = false;
    public static Date dateShowAnuncio;
    public static Date dateShowAnuncioAlto;
    /**
     * Cooldown limits that AdMobUtil compares with the elapsed time since the matching date was
     * stamped.
     */
    public static int tempoShowAnuncioSeconds = 45;
    public static int tempoShowAnuncioSecondsAlto = 12;
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    public ToastAdListener(Context context, int _tipo_ad) {
        this.mContext = context;
        this.tipo_ad = _tipo_ad;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdOpened() {
        if (tipo_ad == 2) {
            // Stored on this instance only, unlike the shared static dates.
            dateInicioAvaliar = new Date();
            dateShowAnuncio = new Date();
            exibir_bar_notification_remover_anuncio = true;
        } else if (tipo_ad == 3) {
            dateShowAnuncioAlto = new Date();
        }
    }

    Date dateInicioAvaliar;

    public static int TEMPO_SEGUNDOS_CLICOU_ANUNCIO_TELA_CHEIA = 12; //segundos

    @Override
    public void onAdClosed() {
        if (tipo_ad == 1) {
            Toast.makeText(mContext, "Obrigado!!!", Toast.LENGTH_SHORT).show();
        } else if (tipo_ad == 2) {
            exibir_bar_notification_remover_anuncio = false;
        }
    }

    @Override
    public void onAdLeftApplication() {

    }
}
