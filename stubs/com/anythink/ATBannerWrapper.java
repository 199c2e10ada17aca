// Stand-in for the ad network's banner (the ad SDK is not served here): a plain view,
// shown until hidden; a tap on it is a click.
package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class ATBannerWrapper extends ATAdWrapper {

    private final TextView view;

    public ATBannerWrapper(String unitId, Activity activity) {
        super(unitId);
        view = new TextView(activity);
        view.setText("AD");
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> click());
    }

    public View getView() {
        return view;
    }

    @Override
    public void showAd(String placement) {
        view.setVisibility(View.VISIBLE);
        listener.onAdDisplayed(this);
    }

    public void hideAd() {
        view.setVisibility(View.GONE);
        listener.onAdHidden(this);
    }
}
