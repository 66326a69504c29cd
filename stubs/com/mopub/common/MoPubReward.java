// Stand-in for the MoPub SDK's MoPubReward: the label and amount a rewarded video grants (no ad network here; every request is filled with a blank ad).
package com.mopub.common;

public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
