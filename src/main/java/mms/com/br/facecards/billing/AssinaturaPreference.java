/*
 * Caches the subscription state from a private SharedPreferences file. The constructor loads the
 * stored values. Setters change only the in-memory copy until save() writes both fields back, and
 * clear() resets the stored values and reloads them.
 */
package mms.com.br.facecards.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class AssinaturaPreference {

    public static final String APP_PREFS = "app_prefs_assinatura";
    private Context context;
    private SharedPreferences prefs;

    private boolean isAssinatura;
    private String tipoAssintura;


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

    public void load() {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(APP_PREFS, 0);
        setAssinatura(this.prefs.getBoolean("isAssinatura", false));
        // Missing keys give false and null, so a fresh install reads as not subscribed.
        setTipoAssintura(this.prefs.getString("tipoAssintura", null));
    }

    public void save() {
        this.prefs = context.getSharedPreferences(APP_PREFS, 0);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("isAssinatura", isAssinatura());
        edit.putString("tipoAssintura", getTipoAssintura());
        // commit() writes synchronously before returning.
        edit.commit();
    }

    public void clear() {
        this.prefs = context.getSharedPreferences(APP_PREFS, 0);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("isAssinatura", false);
        // A null value removes the key, so a later read falls back to the default.
        edit.putString("tipoAssintura", null);
        edit.commit();
        // Reloading keeps the in-memory fields in step with the cleared file.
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
