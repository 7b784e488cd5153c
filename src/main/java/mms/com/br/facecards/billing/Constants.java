package mms.com.br.facecards.billing;

public class Constants {
    /**
     * Developer public key, obtained from the publishing console
     */
    public static final String base64EncodedPublicKey =
            "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /* Google Play subscription SKUs */
    public static final String SKU_DELAROY_MONTHLY = "facecard_delaroy_monthly";
    public static final String SKU_DELAROY_THREEMONTH = "facecard_delaroy_threemonth";
    public static final String SKU_DELAROY_SIXMONTH = "facecard_delaroy_sixmonth";
    public static final String SKU_DELAROY_YEARLY = "facecard_delaroy_yearly";



}
