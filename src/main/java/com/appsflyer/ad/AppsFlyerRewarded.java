/*
 * Holds the single rewarded-video ad and its reload policy. init gets the wrapper for a unit id
 * set earlier and forwards reward, load, show, click and close callbacks to an AdListener, tagged
 * with the entry of the latest show call. Failed loads and displays retry with an exponential
 * backoff on the main handler. The display time stamp lets hasRewardedVideo request a fresh load
 * when an ad was shown over 45 s ago and nothing is ready now.
 */
package com.appsflyer.ad;

import handler.MainHandler;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class AppsFlyerRewarded {

    private static final String TAG = "AppsFlyerRewarded";

    private static final AppsFlyerRewarded INSTANCE = new AppsFlyerRewarded();
    /**
     * Static, written only when a show starts, so every callback, including the reward, reports
     * the entry of the most recent show.
     */
    public static String videoEntry = "";

    public static AppsFlyerRewarded getInstance() {
        return INSTANCE;
    }

    private ATRewardVideoAdWrapper videoAd;
    private String unitId = "";
    private int adFailedCnt = 0;
    /**
     * Set when an ad is displayed and cleared to 0 when it is hidden; a nonzero value means a
     * display was seen without a matching hide.
     */
    private long lastShowAdTime = 0L;
    private AdListener adListener = null;

    private AppsFlyerRewarded() {
    }

    /**
     * Needs setUnitId first. An empty id or the literal "null" leaves videoAd null and every later
     * query false. Unlike the interstitial, the wrapper comes from a getInstance factory rather
     * than a constructor.
     */
    public AppsFlyerRewarded init(final Activity ctx) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }
        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }
        videoAd = ATRewardVideoAdWrapper.getInstance(unitId, ctx);
        videoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (adListener != null) {
                    adListener.onAdRewarded(videoEntry);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(videoEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.e(TAG, "onRewardedVideoAdFailed: " + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(videoEntry);
                }
                tryReloadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                lastShowAdTime = System.currentTimeMillis();
                if (adListener != null) {
                    adListener.onAdShow(videoEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Cleared before the close is forwarded, so the 45-second check in
                // hasRewardedVideo does not fire for an ad that closed normally.
                lastShowAdTime = 0L;
                if (adListener != null) {
                    adListener.onAdClosed(videoEntry);
                }
                resetTryReloadAd();
                if (videoAd != null) {
                    videoAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(videoEntry);
                }
            }

            // Display failures only schedule a reload and reach no listener callback.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError adError) {
                Log.e(TAG, "onAdDisplayFailed: " + adError.getAdLoadFailureInfo());
                tryReloadAd();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }
        });
        videoAd.loadAd();
        return this;
    }

    public boolean hasRewardedVideo(String entry) {
        if (videoAd == null) {
            return false;
        } else if (videoAd.isReady()) {
            return true;
        } else {
            // For example, if an ad was displayed 50 s ago, never hidden, and nothing is ready,
            // then 50000 > 45000, so the stamp is cleared and a load is started. The call still
            // returns false.
            if (lastShowAdTime > 0 && System.currentTimeMillis() - lastShowAdTime > 45 * 1000) {
                lastShowAdTime = 0L;
                videoAd.loadAd();
            }
            return false;
        }
    }

    public void showRewardedVideo(String entry) {
        if (hasRewardedVideo(entry)) {
            // Set before showAd so the reward and close callbacks from this show carry this entry.
            videoEntry = entry;
            videoAd.showAd(entry);
        }
    }

    public AppsFlyerRewarded setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerRewarded setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * Same backoff as the interstitial: a delay of 2^adFailedCnt seconds, growing 1, 2, 4 … and
     * held at 512 s once the count reaches 9.
     */
    private void tryReloadAd() {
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

    /**
     * One Runnable instance is reused, and repeated posts are not cancelled, so more than one
     * delayed load can be pending.
     */
    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoAd != null) {
                videoAd.loadAd();
            }
        }
    };
}
