// Stand-in for the MoPub SDK's ImpressionData: what one shown ad earned (no ad network here; every request is filled with a blank ad, which earns nothing).
package com.mopub.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionData {
    private final String adUnitId;
    private final String adUnitFormat;

    ImpressionData(String adUnitId, String adUnitFormat) {
        this.adUnitId = adUnitId;
        this.adUnitFormat = adUnitFormat;
    }

    public JSONObject getJsonRepresentation() {
        try {
            JSONObject json = new JSONObject();
            json.put("adunit_id", adUnitId);
            json.put("adunit_format", adUnitFormat);
            json.put("currency", "USD");
            json.put("publisher_revenue", 0.0);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
