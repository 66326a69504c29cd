// Stand-in for the MoPub SDK's MoPubRewardedVideos: rewarded videos by ad unit (no ad network here; every request is filled with a blank ad).
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;
import com.mopub.network.ImpressionsEmitter;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MoPubRewardedVideos {
    /** What a blank rewarded video grants once it has been watched. */
    private static final String REWARD_LABEL = "reward";
    private static final int REWARD_AMOUNT = 1;

    private static volatile MoPubRewardedVideoListener listener;
    /** Ad units that hold a loaded video. */
    private static final Set<String> loadedUnits = ConcurrentHashMap.newKeySet();

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedUnits.contains(adUnitId);
    }

    /** Fills the request with a blank video: on the main thread the unit gets it and the listener is told. */
    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadedUnits.add(adUnitId);
                MoPubRewardedVideoListener l = listener;
                if (l != null) {
                    l.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    /**
     * Plays the unit's video once: the unit loses it now, and on the main thread the video starts,
     * is counted as an impression, grants its reward and closes. Does nothing without a video.
     */
    public static void showRewardedVideo(final String adUnitId) {
        if (!loadedUnits.remove(adUnitId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener l = listener;
                if (l != null) {
                    l.onRewardedVideoStarted(adUnitId);
                }
                ImpressionsEmitter.send(adUnitId, "Rewarded Video");
                if (l != null) {
                    l.onRewardedVideoCompleted(Collections.singleton(adUnitId),
                            new MoPubReward(REWARD_LABEL, REWARD_AMOUNT));
                    l.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}
