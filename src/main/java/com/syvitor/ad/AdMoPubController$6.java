package com.syvitor.ad;

import com.mopub.mobileads.MoPubRewardedVideos;

/**
 * Requests a rewarded video only when none is cached, so repeated calls do not start duplicate
 * loads.
 */
class AdMoPubController$6 implements Runnable {
	final AdMoPubController controller;

	AdMoPubController$6(AdMoPubController controller) {
		this.controller = controller;
	}

	public void run() {
		if (!MoPubRewardedVideos.hasRewardedVideo(controller.REWARDED_AD_UNITI_ID))
			MoPubRewardedVideos.loadRewardedVideo(controller.REWARDED_AD_UNITI_ID);
	}
}
