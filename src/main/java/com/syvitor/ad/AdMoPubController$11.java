package com.syvitor.ad;

/**
 * Loads the rectangle banner and keeps it hidden until shown elsewhere.
 */
class AdMoPubController$11 implements Runnable {
	final AdMoPubController controller;

	AdMoPubController$11(AdMoPubController controller) {
		this.controller = controller;
	}

	public void run() {
		controller.moPubBannerRectangle.loadAd();
		// 8 is View.GONE, so the loaded banner takes no layout space.
		controller.moPubBannerRectangle.setVisibility(8);
		controller.isBannerEnable = false;
	}
}
