package com.syvitor.ad;

/**
 * Reloads the interstitial, or builds it if SDK initialization has not created it yet.
 */
class AdMoPubController$3 implements Runnable {
	final AdMoPubController controller;

	AdMoPubController$3(AdMoPubController controller) {
		this.controller = controller;
	}

	public void run() {
		if (controller.mInterstitial != null) {
			controller.mInterstitial.load();
		} else
			controller.CreateInterstitialAd();
	}
}
