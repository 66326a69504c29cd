// Stand-in for the MoPub SDK's ImpressionListener: told about every shown ad (no ad network here; every request is filled with a blank ad).
package com.mopub.network;

public interface ImpressionListener {
    void onImpression(String adUnitId, ImpressionData impressionData);
}
