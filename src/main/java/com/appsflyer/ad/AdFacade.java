/*
 * Gives the game one place to drive rewarded, interstitial and banner ads, each backed by its own
 * singleton. init starts the mediation SDK and then gives each format a listener that passes show,
 * click, reward and close callbacks to ApiRegistry. Showing an interstitial first passes through a
 * probability gate and then a minimum-interval gate. The rewarded close callback also resets the
 * interstitial timer. Load and load-failure callbacks are empty for all three formats.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.MediationSdk;
import com.appsflyer.plugin.ApiRegistry;

import java.util.Date;

import config.AdConfig;
import config.AttributionManager;

import app.device.AppUtils;

import strings.StringDecoder;

public class AdFacade {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static AdFacade getInstance() {
        return INSTANCE;
    }

    private static final AdFacade INSTANCE = new AdFacade();

    private AdFacade() {
    }

    /**
     * Each format's unit id must already be set through its setUnitId, because the format's init
     * returns early when the id is empty or "null" and leaves that format unable to load.
     */
    public void init(Activity activity, ViewGroup adContainer) {
        MediationSdk.initSdk(activity);
        setupRewardedAds(activity);
        setupInterstitialAds(activity);
        setupBannerAds(activity, adContainer);
    }

    /**
     * Returns the result of the rewarded singleton, which is false until its init has created the
     * video wrapper.
     */
    public boolean hasRewardedVideo(String entry) {
        return AppsFlyerRewarded.getInstance().hasRewardedVideo(entry);
    }

    public void showRewardedVideo(String entry) {
        AppsFlyerRewarded.getInstance().showRewardedVideo(entry);
    }

    public boolean hasInterstitialAd(String entry) {
        return AppsFlyerInterstitial.getInstance().hasInterstitialAd(entry);
    }

    public void showInterstitialAd(String entry) {
        // The probability gate runs first, so a miss returns before the interval is checked and
        // the time stamp is left unchanged.
        if (!AppUtils.isHitProbability(AttributionManager.getInstance().getInterstitialProbability())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Elapsed milliseconds are compared against the interval in seconds times 1000 as a float.
        // With a 30-second interval and a last show 10 s ago, 10000 < 30000 and the call returns.
        // The time starts at 0, so the first show passes this gate.
        if ((new Date().getTime() - AppsFlyerInterstitial.getInstance().getLastShowInterstitialTime() < AdConfig.getInstance().getInterstitialIntervalSeconds() * 1000.0F)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        AppsFlyerInterstitial.getInstance().showInterstitialAd(entry);
    }

    public void showBannerAd(int gravity) {
        AppsFlyerBanner.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        AppsFlyerBanner.getInstance().hideBannerAd();
    }

    /**
     * Rewarded callbacks go to ApiRegistry. Only onAdClosed does more than forward.
     */
    private void setupRewardedAds(Activity act) {
        AppsFlyerRewarded.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String entry) {

            }

            @Override
            public void onAdLoadFailed(String entry) {

            }

            @Override
            public void onAdShow(String entry) {
                ApiRegistry.getInstance().onRewardedVideoAdPlayStart(entry);
            }

            @Override
            public void onAdClicked(String entry) {
                ApiRegistry.getInstance().onRewardedVideoAdPlayClicked(entry);
            }

            @Override
            public void onAdRewarded(String entry) {
                ApiRegistry.getInstance().onReward(entry);
            }

            @Override
            public void onAdClosed(String entry) {
                ApiRegistry.getInstance().onRewardedVideoAdClosed(entry);
                // Closing a rewarded video resets the interstitial timer, so the interval gate in
                // showInterstitialAd also holds back an interstitial right after a rewarded video.
                AppsFlyerInterstitial.getInstance().updateShowAdTime();
            }
        }).init(act);
    }

    /**
     * Interstitial callbacks go straight to ApiRegistry. The reward callback is never fired for
     * this format and is left empty.
     */
    private void setupInterstitialAds(Activity act) {
        AppsFlyerInterstitial.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String entry) {

            }

            @Override
            public void onAdLoadFailed(String entry) {

            }

            @Override
            public void onAdShow(String entry) {
                ApiRegistry.getInstance().onInterstitialAdShow(entry);
            }

            @Override
            public void onAdClicked(String entry) {
                ApiRegistry.getInstance().onInterstitialAdClicked(entry);
            }

            @Override
            public void onAdClosed(String entry) {
                ApiRegistry.getInstance().onInterstitialAdClose(entry);
            }

            @Override
            public void onAdRewarded(String entry) {

            }
        }).init(act);

    }

    /**
     * Banner setup is the only format that also gets the container view its init uses.
     */
    private void setupBannerAds(Activity act, ViewGroup adContainer) {
        AppsFlyerBanner.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String entry) {

            }

            @Override
            public void onAdLoadFailed(String entry) {

            }

            @Override
            public void onAdShow(String entry) {
                ApiRegistry.getInstance().onBannerShow(entry);
            }

            @Override
            public void onAdClicked(String entry) {
                ApiRegistry.getInstance().onBannerClicked(entry);
            }

            @Override
            public void onAdClosed(String entry) {
                ApiRegistry.getInstance().onBannerClose(entry);
            }

            @Override
            public void onAdRewarded(String entry) {

            }
        }).init(act, adContainer);

    }
}
