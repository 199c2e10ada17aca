/*
 * Creates one banner wrapper for the configured unit id, adds its view to the given container and
 * starts loading. Show and hide act on that view and do nothing until init has created it. Load
 * and display news goes to the optional AdListener with the static bannerEntry. A failed load or
 * display schedules a reload on the main handler with growing delays, and a successful load resets
 * the delay. setUnitId must run before init, which reads the id once.
 */
package com.appsflyer.ad;

import handler.MainHandler;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.ATBannerWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class AppsFlyerBanner {

    private static final String TAG = "AppsFlyerBanner";

    private static final AppsFlyerBanner INSTANCE = new AppsFlyerBanner();
    /**
     * Static and read by every callback; showBannerAd also passes it to the wrapper, so set it
     * before showing.
     */
    public static String bannerEntry = "";

    public static AppsFlyerBanner getInstance() {
        return INSTANCE;
    }

    private ATBannerWrapper bannerAd;
    private AdListener adListener = null;
    private String unitId = "";
    /**
     * Consecutive failures since the last successful load, held at 9 by tryReloadAd.
     */
    private int adFailedCnt = 0;

    private AppsFlyerBanner() {
    }

    public AppsFlyerBanner init(final Activity ctx, ViewGroup adContainer) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }
        // The literal string "null" is rejected just like an empty id.
        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }
        bannerAd = new ATBannerWrapper(unitId, ctx);
        bannerAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(bannerEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.e(TAG, "onBannerAdLoadFail: " + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(bannerEntry);
                }
                tryReloadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdShow(bannerEntry);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClosed(bannerEntry);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(bannerEntry);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError adError) {
                Log.e(TAG, "onAdDisplayFailed: " + adError.getAdLoadFailureInfo());
                tryReloadAd();
            }
        });
        // The view is added before loading starts, so it sits in the container even before
        // anything has loaded.
        adContainer.addView(bannerAd.getView());
        bannerAd.loadAd();
        return this;
    }

    public void showBannerAd(int gravity) {
        if (bannerAd == null) {
            return;
        }
        // Replaces the layout params on each show: full width, content height, placed by gravity
        // inside the FrameLayout container. For example, Gravity.BOTTOM pins the banner to the
        // bottom edge.
        bannerAd.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        bannerAd.showAd(bannerEntry);
    }

    public void hideBannerAd() {
        if (bannerAd != null) {
            bannerAd.hideAd();
        }
    }

    public AppsFlyerBanner setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerBanner setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    private void tryReloadAd() {
        // The delay is 2^count seconds. Failures one, two and three wait 1, 2 and 4 s. Once the
        // count has passed 9 it is set back to 9, so every later retry waits 512 s.
        if (adFailedCnt > 9) {
            adFailedCnt = 9;
        }

        int time = (int) Math.pow(2, adFailedCnt);
        MainHandler.getHandler().postDelayed(loadAdRunnable, time * 1000L);
        adFailedCnt++;
    }

    private void resetTryReloadAd() {
        adFailedCnt = 0;
    }

    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerAd != null) {
                bannerAd.loadAd();
            }
        }
    };
}
