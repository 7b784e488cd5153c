/*
 * Caches a subscription flag and a subscription-type string in memory and mirrors them to a
 * private SharedPreferences store named by APP_PREFS. The constructor loads the stored values at
 * once. Setters change only the in-memory copy, so save must be called afterwards to persist them.
 */
package mms.com.br.facecards.billingnew;

import android.content.Context;
import android.content.SharedPreferences;

public class AssinaturaPreference {

    public static final String APP_PREFS = "app_prefs_assinatura";
    private boolean isAssinatura;
    private String tipoAssintura;

    private SharedPreferences prefs;
    private Context context;

    public AssinaturaPreference(Context context) {
        this.context = context;
        load();
    }

    public boolean isAssinatura() {
        return isAssinatura;
    }

    public void setAssinatura(boolean assinatura) {
        isAssinatura = assinatura;
    }

    public String getTipoAssintura() {
        return tipoAssintura;
    }

    public void setTipoAssintura(String tipoAssintura) {
        this.tipoAssintura = tipoAssintura;
    }

    /**
     * When a key is missing, the flag falls back to false and the type to null, so an empty store
     * reads as not subscribed with no type.
     */
    public void load() {
        prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        setAssinatura(prefs.getBoolean("isAssinatura", false));
        setTipoAssintura(prefs.getString("tipoAssintura", null));
    }

    public void save() {
        prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAssinatura", isAssinatura());
        editor.putString("tipoAssintura", getTipoAssintura());
        // commit writes synchronously, so the values are already stored when save returns.
        editor.commit();
    }


    public void clear() {
        prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAssinatura", false);
        editor.putString("tipoAssintura", null);
        editor.commit();
        // Reloading after the write makes the fields match the cleared store, false and null.
        load();
    }

    @Override
    public String toString() {
        return "AssinaturaPreference{" +
                "isAssinatura=" + isAssinatura +
                ", tipoAssintura='" + tipoAssintura + '\'' +
                '}';
    }
}
