package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.appsflyer.ad.AdFacade;
import com.appsflyer.plugin.ApiRegistry;
import com.appsflyer.plugin.AppsFlyerPluginCore;

import unity.UnityEventBridge;

// The game's Activity: hands the SDK its bridge and an ad container
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AppsFlyerPluginCore.getInstance().activity = this;
        ApiRegistry.getInstance().setBridge(new UnityEventBridge());
        AdFacade.getInstance().init(this, container);
        // the game's scripts are ready
        AppsFlyerPluginCore.getInstance().gameInitSuccess = true;
    }
}
