/*
 * Holds the single interstitial ad and its reload policy. init builds the wrapper from a unit id
 * set earlier and forwards its callbacks to an AdListener, tagged with the entry of the latest
 * show call. Failed loads and displays retry with an exponential backoff on the main handler. A
 * successful load, display or close resets that backoff. The last display time is kept here for
 * the interval gate in AdFacade.
 */
package com.appsflyer.ad;

import handler.MainHandler;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

public class AppsFlyerInterstitial {

    private static final String TAG = "AppsFlyerInterstitial";

    private static final AppsFlyerInterstitial INSTANCE = new AppsFlyerInterstitial();
    /**
     * Static, written only when a show is started, so callbacks report the entry of the most
     * recent show; before any show it is empty.
     */
    public static String interstitialEntry = "";

    public static AppsFlyerInterstitial getInstance() {
        return INSTANCE;
    }

    private ATInterstitialWrapper interstitialAd;
    /**
     * Milliseconds since the epoch of the last display or close, or 0 if neither has happened; it
     * is also set from AdFacade when a rewarded video closes.
     */
    private long lastShowInterstitialTime = 0L;
    private AdListener adListener = null;
    private String unitId = "";
    /**
     * Consecutive failures, used as the backoff exponent and capped at 9 by tryReloadAd.
     */
    private int adFailedCnt = 0;

    private AppsFlyerInterstitial() {
    }

    /**
     * Must be called after setUnitId. An empty id or the literal text "null" leaves interstitialAd
     * null, so hasInterstitialAd stays false. Loading starts right away at the end.
     */
    public AppsFlyerInterstitial init(final Activity ctx) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }
        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }
        interstitialAd = new ATInterstitialWrapper(unitId, ctx);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(interstitialEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.e(TAG, "onInterstitialAdLoadFail: " + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(interstitialEntry);
                }
                tryReloadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdShow(interstitialEntry);
                }
                updateShowAdTime();
                resetTryReloadAd();
            }

            // The next ad is requested as soon as the current one closes, and the backoff is reset
            // first so a later failure starts again at 1 s.
            @Override
            public void onAdHidden(MaxAd ad) {
                resetTryReloadAd();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (adListener != null) {
                    adListener.onAdClosed(interstitialEntry);
                }
                updateShowAdTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(interstitialEntry);
                }
            }

            // A display failure reaches no listener callback; it only schedules a reload.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError adError) {
                Log.e(TAG, "onAdDisplayFailed: " + adError.getAdLoadFailureInfo());
                tryReloadAd();
            }
        });
        interstitialAd.loadAd();
        return this;
    }

    /**
     * Readiness depends only on the wrapper; the entry argument does not change the result.
     */
    public boolean hasInterstitialAd(String entry) {
        if (interstitialAd == null) {
            return false;
        } else if (interstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    public void showInterstitialAd(String entry) {
        if (hasInterstitialAd(entry)) {
            // The entry is stored before showAd, so the callbacks from this show report it.
            interstitialEntry = entry;
            interstitialAd.showAd(entry);
        }
    }

    public long getLastShowInterstitialTime() {
        return lastShowInterstitialTime;
    }

    public void updateShowAdTime() {
        lastShowInterstitialTime = new Date().getTime();
    }

    public AppsFlyerInterstitial setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerInterstitial setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * The delay is 2^adFailedCnt seconds: 1 s, 2 s, 4 s and so on. From the tenth failure onward
     * the count is held at 9, so the delay stays at 512 s until a success resets it.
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
     * A single shared Runnable. Posting it again does not cancel an earlier post, so several
     * pending reloads can run.
     */
    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };
}
