// Stand-in for the MoPub SDK's MoPubErrorCode: reasons a load or show can fail (no ad network here; every request is filled with a blank ad, so the stand-in itself never reports one).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    UNSPECIFIED
}
