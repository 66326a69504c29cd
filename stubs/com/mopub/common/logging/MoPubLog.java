// Stand-in for the MoPub SDK's MoPubLog: only the log levels the start-up settings name (no ad network here; every request is filled with a blank ad).
package com.mopub.common.logging;

public class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel {
        NONE,
        DEBUG,
        INFO
    }
}
