// Stand-in for the ad network's wrappers (the ad SDK is not served here): loads on the main
// looper, filled unless noFill is set; a show is displayed, then hidden.
package com.anythink;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public abstract class ATAdWrapper implements MaxAd {

    // no ad to give: every load fails
    public static boolean noFill = false;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String unitId;
    protected MaxAdListener listener;
    private boolean ready;
    public int loadCount;

    ATAdWrapper(String unitId) {
        this.unitId = unitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        loadCount++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    listener.onAdLoadFailed(unitId, () -> "no fill for " + unitId);
                } else {
                    ready = true;
                    listener.onAdLoaded(ATAdWrapper.this);
                }
            }
        });
    }

    public void showAd(String placement) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(ATAdWrapper.this);
                onShown();
                listener.onAdHidden(ATAdWrapper.this);
            }
        });
    }

    void onShown() {
    }

    // the user taps the ad
    public void click() {
        listener.onAdClicked(this);
    }
}
