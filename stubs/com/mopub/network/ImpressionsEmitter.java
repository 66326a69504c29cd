// Stand-in for the MoPub SDK's ImpressionsEmitter: hands each shown ad's impression to the listeners (no ad network here; every request is filled with a blank ad).
package com.mopub.network;

import java.util.concurrent.CopyOnWriteArrayList;

public class ImpressionsEmitter {
    private static final CopyOnWriteArrayList<ImpressionListener> listeners = new CopyOnWriteArrayList<>();

    private ImpressionsEmitter() {
    }

    public static void addListener(ImpressionListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(ImpressionListener listener) {
        listeners.remove(listener);
    }

    /** Called by the stand-in's ad classes when an ad is shown; sends every listener its data. */
    public static void send(String adUnitId, String adUnitFormat) {
        for (ImpressionListener listener : listeners) {
            listener.onImpression(adUnitId, new ImpressionData(adUnitId, adUnitFormat));
        }
    }
}
