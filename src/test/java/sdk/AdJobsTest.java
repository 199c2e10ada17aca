/*
 * Drives the ad facade end to end against the mediation wrappers and checks, through the recording
 * bridge, which callbacks reach the game. setUp initialises the SDK, empties the shared callback
 * list, builds a new activity and banner container, and maps the three formats to unit ids before
 * starting ads. Tests that change the map call startAds again so the new values are read. Retries
 * are timed by idling the main looper for virtual time, and the interval test sleeps in real time.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.anythink.ATAdWrapper;
import com.anythink.ATRewardVideoAdWrapper;
import com.appsflyer.MediationSdk;
import com.appsflyer.ad.AdFacade;
import com.appsflyer.ad.AppsFlyerInterstitial;

import config.AdConfig;
import config.AttributionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class AdJobsTest extends SdkTestBase {

    private final Map<String, String> mediation = new HashMap<>();
    private Activity activity;
    private FrameLayout container;
    private final AdFacade ads = AdFacade.getInstance();

    @Before
    public void setUp() throws Exception {
        initSdk();
        // bridged is static and initSdk itself adds callbacks, so it is emptied here; otherwise
        // the exact-list assertions would see them.
        bridged.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        mediation.put(MediationSdk.REWARDED_UNIT_ID, "rewarded-unit");
        mediation.put(MediationSdk.INTERSTITIAL_UNIT_ID, "interstitial-unit");
        mediation.put(MediationSdk.BANNER_UNIT_ID, "banner-unit");
        startAds();
    }

    /**
     * Re-reads the current mediation map and binds the facade to the current activity and
     * container, then settles so posted loads complete.
     */
    private void startAds() throws InterruptedException {
        MediationSdk.init(app(), mediation);
        ads.init(activity, container);
        settle();
    }

    @Test
    public void rewardedVideoReachesTheGame() throws Exception {
        long before = System.currentTimeMillis();
        assertTrue(ads.hasRewardedVideo("level"));
        ads.showRewardedVideo("level");
        // The click is sent directly to the rewarded unit's wrapper, because a show by itself
        // posts only the display and hide events.
        ATRewardVideoAdWrapper.getInstance("rewarded-unit", activity).click();
        settle();
        // containsAll checks these four callbacks without fixing their order.
        assertTrue(bridged.containsAll(java.util.Arrays.asList("onRewardedVideoAdPlayStart|level",
                "onReward|level", "onRewardedVideoAdClosed|level", "onRewardedVideoAdPlayClicked|level")));
        // A rewarded show also moves the interstitial's last-show time.
        assertTrue(AppsFlyerInterstitial.getInstance().getLastShowInterstitialTime() >= before);
    }

    @Test
    public void interstitialReachesTheGame() throws Exception {
        assertTrue(ads.hasInterstitialAd("pause"));
        ads.showInterstitialAd("pause");
        settle();
        // Exact list: show, then close, each tagged with its placement, and nothing else.
        assertEquals("[onInterstitialAdShow|pause, onInterstitialAdClose|pause]", bridged.toString());
    }

    @Test
    public void bannerIsPlacedShownClickedAndHidden() {
        ads.showBannerAd(Gravity.BOTTOM);
        // The banner is checked without a settle, so showBannerAd must already have added it as
        // the container's first child.
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        banner.performClick();
        ads.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        // Banner callbacks carry no placement, so nothing follows each separator.
        assertEquals("[onBannerShow|, onBannerClicked|, onBannerClose|]", bridged.toString());
    }

    @Test
    public void attributionSetsTheInterstitialsProbability() throws Exception {
        // The key is the probability prefix plus the network name. It is put before startAds, so
        // the map that gets re-read gives a Paid install 0.
        mediation.put(AttributionManager.INTERSTITIAL_PROBABILITY + "Paid", "0");
        startAds();
        Adjust.changeAttribution("Paid");
        settle();
        assertEquals(0, AttributionManager.getInstance().getInterstitialProbability(), 0);
        // At probability 0 this show must produce no callbacks; the exact-list check at the end
        // proves it.
        ads.showInterstitialAd("a");
        Adjust.changeAttribution("Organic");
        settle();
        // Organic has no key of its own in the map, and the probability reads 100.
        assertEquals(100, AttributionManager.getInstance().getInterstitialProbability(), 0);
        ads.showInterstitialAd("b");
        settle();
        assertEquals("[onInterstitialAdShow|b, onInterstitialAdClose|b]", bridged.toString());
    }

    @Test
    public void interstitialWaitsItsIntervalSinceTheLastShow() throws Exception {
        // The 1100 ms sleep below outlasts this interval of 1: the show made right after the
        // last-show time is refused, and the one made after the sleep goes through.
        mediation.put(AdConfig.INTERSTITIAL_INTERVAL, "1");
        startAds();
        // Records a show as made now, so the next show falls inside the interval.
        AppsFlyerInterstitial.getInstance().updateShowAdTime();
        ads.showInterstitialAd("early");
        settle();
        assertFalse(bridged.toString().contains("early"));
        Thread.sleep(1100);
        ads.showInterstitialAd("late");
        settle();
        assertTrue(bridged.contains("onInterstitialAdShow|late"));
    }

    @Test
    public void failedLoadsRetryWithADoublingDelayCappedAt512s() throws Exception {
        // The flag is static and shared by every wrapper, so both the rewarded and the
        // interstitial loads fail.
        ATAdWrapper.noFill = true;
        mediation.put(MediationSdk.REWARDED_UNIT_ID, "unfilled-unit");
        MediationSdk.init(app(), mediation);
        ads.init(activity, container);
        ATRewardVideoAdWrapper unfilled = ATRewardVideoAdWrapper.getInstance("unfilled-unit", activity);
        // Reflection reaches the private interstitial wrapper so that its loads can be counted.
        Field field = AppsFlyerInterstitial.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        ATAdWrapper interstitial = (ATAdWrapper) field.get(AppsFlyerInterstitial.getInstance());
        // loads at 0, 1, 3, 7, ... 511, 1023 s, then every 512 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1023));
        // The first load is at 0 s and the delays are 1, 2, 4 … 512 s. Since 1 + 2 + … + 512 =
        // 1023, the eleventh load lands exactly at 1023 s.
        assertEquals(11, unfilled.loadCount);
        assertEquals(11, interstitial.loadCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(512));
        // One more 512 s wait gives exactly one more load, so the delay stays at the cap instead
        // of doubling to 1024.
        assertEquals(12, unfilled.loadCount);
        assertEquals(12, interstitial.loadCount);
        ATAdWrapper.noFill = false;
    }

    @Test
    public void emptyAndNullUnitIdsLeaveTheirFormatOff() throws Exception {
        // Each id gets a new container and a full restart. The check is only that init adds no
        // view to the container.
        for (String unitId : new String[]{"", "null"}) {
            mediation.put(MediationSdk.BANNER_UNIT_ID, unitId);
            container = new FrameLayout(activity);
            startAds();
            assertEquals(0, container.getChildCount());
        }
    }
}
