/*
 * Holds the ad unit IDs and two mutable switches that the ad helpers read when deciding whether
 * ads may be displayed.
 */
package mms.com.br.facecards.admob;

public class AdMobKey {
    public static String key_intersticial_splash = "YOUR_INTERSTITIAL_SPLASH_AD_UNIT_ID";
    public static String key_intersticial_splash_2 = "YOUR_INTERSTITIAL_SPLASH_2_AD_UNIT_ID";
    public static String key_intersticial_time = "YOUR_INTERSTITIAL_TIME_AD_UNIT_ID";
    public static String key_intersticial_alto = "YOUR_INTERSTITIAL_ALTO_AD_UNIT_ID";

    /**
     * Read at show time; when false, a loaded interstitial is kept but never displayed.
     */
    public static boolean exibirAnuncioInterstitial = true;
    public static boolean exibirAnuncioBanner = true;
}
