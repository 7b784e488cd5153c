package mms.com.br.facecards.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase of the old billing screen, read from the purchase's JSON.
 */
public class Purchase {

    private String developerPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        developerPayload = new JSONObject(jsonPurchaseInfo).optString("developerPayload");
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
