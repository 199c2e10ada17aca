/*
 * Callbacks for one ad format, each given the entry string passed along with that ad.
 */
package com.appsflyer.ad;

public interface AdListener {
    void onAdLoaded(String entry);

    void onAdLoadFailed(String entry);

    void onAdShow(String entry);

    void onAdClicked(String entry);

    void onAdRewarded(String entry);

    void onAdClosed(String entry);
}
