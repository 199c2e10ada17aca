package example;

import android.app.Application;

import com.appsflyer.GameSdk;
import com.appsflyer.MediationSdk;

import java.util.HashMap;
import java.util.Map;

// The game's Application: starts the SDK
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.init(this, true, "example-publish-key", "example-adjust-token");
        // The SDK's own mediation metadata is a hidden string, so the game hands over its ad units
        Map<String, String> mediation = new HashMap<>();
        mediation.put(MediationSdk.REWARDED_UNIT_ID, "rewarded-unit");
        mediation.put(MediationSdk.INTERSTITIAL_UNIT_ID, "interstitial-unit");
        mediation.put(MediationSdk.BANNER_UNIT_ID, "banner-unit");
        MediationSdk.init(this, mediation);
    }
}
