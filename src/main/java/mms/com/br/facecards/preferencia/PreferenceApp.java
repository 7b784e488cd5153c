/*
 * Mirrors seven app settings kept in a private SharedPreferences file into plain fields. The
 * constructor calls load, which reads each key with a fallback default. The setters change only
 * the in-memory copy; nothing reaches storage until save writes all seven fields back. clear
 * writes the defaults and then reloads, so the fields and the file agree afterwards. Key strings
 * must match exactly across load, save and clear.
 */
package mms.com.br.facecards.preferencia;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceApp {

    /**
     * Name of the preferences file that load, save and clear all open.
     */
    public static final String APP_PREFS="app_prefs_cartao";
    /**
     * Fetched again at the start of load, save and clear, so it is never read before one of them
     * runs.
     */
    private SharedPreferences prefs;

    private String corBackground; // cor de fundo padrão
    private int cartaAtual; //qual a carta atualmente está selecionada
    private boolean isAvaliouDialog=false; //usuario avaliou
    private int countGerouPDF=0; //quantas vezes o usuario gerou o PDF
    private int countExitApp=0; //quantas vezes o usuario saiu do APP
    private String prefixo_pdf; //prefixo de NOME do PDF que é gerado!!!
    private boolean isShowBemVindo=false;


    private Context context;


    /**
     * The context must not be null, because load runs at once and dereferences it.
     */
    public PreferenceApp(Context context) {
        this.context = context;
        load();
    }

    public String getCorBackground() {
        return corBackground;
    }

    public void setCorBackground(String corBackground) {
        this.corBackground = corBackground;
    }

    public int getCartaAtual() {
        return cartaAtual;
    }

    public void setCartaAtual(int cartaAtual) {
        this.cartaAtual = cartaAtual;
    }

    public boolean isAvaliouDialog() {
        return isAvaliouDialog;
    }

    public void setAvaliouDialog(boolean avaliouDialog) {
        isAvaliouDialog = avaliouDialog;
    }

    public int getCountGerouPDF() {
        return countGerouPDF;
    }

    public void setCountGerouPDF(int countGerouPDF) {
        this.countGerouPDF = countGerouPDF;
    }

    public int getCountExitApp() {
        return countExitApp;
    }

    public void setCountExitApp(int countExitApp) {
        this.countExitApp = countExitApp;
    }

    public String getPrefixo_pdf() {
        return prefixo_pdf;
    }

    public void setPrefixo_pdf(String prefixo_pdf) {
        this.prefixo_pdf = prefixo_pdf;
    }

    public boolean isShowBemVindo() {
        return isShowBemVindo;
    }

    public void setShowBemVindo(boolean showBemVindo) {
        isShowBemVindo = showBemVindo;
    }

    /**
     * An absent key yields its default, so a fresh install gives "#ffffff", card 0, both flags
     * false, both counters 0 and prefix "facecard". Calling it again discards any setter changes
     * not yet saved.
     */
    public void load(){
        prefs = context.getSharedPreferences(PreferenceApp.APP_PREFS,Context.MODE_PRIVATE);
        setCorBackground(prefs.getString("corBackground","#ffffff"));
        setCartaAtual(prefs.getInt("cartaAtual",0));
        setAvaliouDialog(prefs.getBoolean("isAvaliouDialog",false));
        setCountGerouPDF(prefs.getInt("countGerouPDF",0));
        setCountExitApp(prefs.getInt("countExitApp",0));
        setPrefixo_pdf(prefs.getString("prefixo_pdf","facecard"));
        setShowBemVindo(prefs.getBoolean("isShowBemVindo",false));
    }

    /**
     * Writes every field, changed or not. commit is synchronous and blocks the calling thread
     * until the write finishes.
     */
    public void save(){
        prefs = context.getSharedPreferences(APP_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("corBackground", getCorBackground());
        editor.putInt("cartaAtual", getCartaAtual());
        editor.putBoolean("isAvaliouDialog",isAvaliouDialog());
        editor.putInt("countGerouPDF",getCountGerouPDF());
        editor.putInt("countExitApp",getCountExitApp());
        editor.putString("prefixo_pdf",getPrefixo_pdf());
        editor.putBoolean("isShowBemVindo",isShowBemVindo());
        editor.commit();
    }

    /**
     * These defaults repeat the fallbacks in load and must be changed together with them; the load
     * call below copies them back into the fields.
     */
    public void clear() {
        prefs = context.getSharedPreferences(APP_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("corBackground", "#ffffff");
        editor.putInt("cartaAtual", 0);
        editor.putBoolean("isAvaliouDialog",false);
        editor.putInt("countGerouPDF",0);
        editor.putInt("countExitApp",0);
        editor.putString("prefixo_pdf","facecard");
        editor.putBoolean("isShowBemVindo",false);
        editor.commit();
        load();
    }
}
