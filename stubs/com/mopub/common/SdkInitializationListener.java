// Stand-in for the MoPub SDK's SdkInitializationListener: told when start-up has finished (no ad network here; every request is filled with a blank ad).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
