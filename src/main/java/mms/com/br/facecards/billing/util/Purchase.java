package mms.com.br.facecards.billing.util;

/**
 * A purchase of the old billing screen.
 */
public class Purchase {

    private String developerPayload;

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
