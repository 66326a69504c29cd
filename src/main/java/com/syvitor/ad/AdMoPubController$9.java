package com.syvitor.ad;

/**
 * Loads the small banner and keeps it hidden with the flag cleared until a show call changes them.
 */
class AdMoPubController$9 implements Runnable {
	final AdMoPubController controller;

	AdMoPubController$9(AdMoPubController controller) {
		this.controller = controller;
	}

	public void run() {
		controller.moPubBanner.loadAd();
		// 8 is View.GONE; the banner stays out of the layout while it loads.
		controller.moPubBanner.setVisibility(8);
		controller.isBannerEnable = false;
	}
}
