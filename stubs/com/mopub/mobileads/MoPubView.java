// Stand-in for the MoPub SDK's MoPubView: a banner view (no ad network here; every request is filled with a blank ad, drawn as a plain block).
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.network.ImpressionsEmitter;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize {
        HEIGHT_50(50),
        HEIGHT_250(250);

        /** Height in dp. */
        private final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener listener;
    /** The blank ad on display, or null before the first load. */
    private View block;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the request with a blank ad: on the main thread the view shows a solid block as high
     * as the ad size and as wide as itself, the listener is told, and the ad counts as an
     * impression.
     */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (block != null) {
                    removeView(block);
                }
                block = new View(getContext());
                block.setBackgroundColor(Color.DKGRAY);
                int heightPx = Math.round(adSize.height * getResources().getDisplayMetrics().density);
                addView(block, new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
                if (listener != null) {
                    listener.onBannerLoaded(MoPubView.this);
                }
                ImpressionsEmitter.send(adUnitId, "Banner");
            }
        });
    }

    /** Drops the listener and the block; later loads do nothing. */
    public void destroy() {
        destroyed = true;
        listener = null;
        if (block != null) {
            removeView(block);
            block = null;
        }
    }
}
