/*
 * Pins down what the device, app-info, preference, file, JSON, compression and emulator helpers
 * return under Robolectric. Each test calls the helpers directly and asserts their exact results,
 * including nulls and thrown errors, so a change in any helper's edge-case behaviour fails here.
 * Only the first test runs initSdk; the preference test sets just the context holder, and the JSON
 * and emulator tests set up nothing.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.appsflyer.AppContextHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.Map;

import app.device.AppInfo;
import app.device.AppUtils;
import app.device.DeviceInfo;
import app.heartbeat.EmulatorDetector;
import crypto.AesCipher;
import crypto.KeystoreKeySpecs;
import crypto.TinkAeadCipher;

// Hidden strings read as empty: the answers below are what the code computes from that
public class DeviceAndCryptoTest extends SdkTestBase {

    @Test
    public void deviceAndAppInfoAnswerAsComputed() throws Exception {
        initSdk();
        assertEquals("example.game", AppInfo.getPackageName(app()));
        assertEquals(Build.VERSION.RELEASE, AppInfo.getSystemVersion());
        assertFalse(AppInfo.isDebug(app()));
        // Reads a manifest meta-data entry; it holds the same subscription id that the billing
        // test expects.
        assertEquals("vip_month", AppUtils.getMetaData(app(), "billing_subscribe_ids"));
        // the empty pattern matches between every character
        assertEquals("a b c", AppUtils.removeNotAnsii(" abc "));
        // Two calls return equal values, so the id stays the same within a run.
        assertEquals(DeviceInfo.getUtdid(), DeviceInfo.getUtdid());
        assertEquals("", DeviceInfo.getAndroidId(app()));
        assertEquals(Collections.singletonMap("", ""), DeviceInfo.getAdvertisingInfo());
        assertEquals("", DeviceInfo.getNetworkString(app()));
        // -1 means no active network type was found.
        assertEquals(-1, DeviceInfo.getActiveNetworkType(app()));
        assertTrue(DeviceInfo.isRooted());
        assertThrows(NullPointerException.class, () -> DeviceInfo.getScreenResolution(app()));
    }

    @Test
    // KeystoreKeySpecs cannot load: ExceptionInInitializerError the first time, NoClassDefFoundError after
    public void cryptoWithAnEmptyAliasAndEmptyNames() {
        // an empty charset name: the cipher gives nothing
        assertNull(AesCipher.encrypt("secret", "key"));
        assertNull(AesCipher.decrypt("c2VjcmV0", "key"));
        // LinkageError covers both ExceptionInInitializerError and NoClassDefFoundError, so each
        // assertion passes whichever call triggers the first load.
        assertThrows(LinkageError.class, () -> KeystoreKeySpecs.ensureKey(KeystoreKeySpecs.defaultSpec));
        assertThrows(LinkageError.class, () -> TinkAeadCipher.getInstance(app()));
        assertThrows(LinkageError.class, () -> AppUtils.putAndCommitKey(app(), "name", "value"));
        assertThrows(LinkageError.class, () -> AppUtils.writeFile(app(), "f.txt", "value", true));
    }

    @Test
    public void plainPreferencesAndFilesRoundTrip() {
        // Only int, long and boolean values and writeFile's false flag are used here. In the test
        // above, the string put and the true flag throw instead.
        AppContextHolder.init(app());
        AppUtils.putAndCommitKey(app(), "count", 3);
        AppUtils.putAndCommitKey(app(), "since", 7L);
        AppUtils.putAndCommitKey(app(), "on", true);
        assertEquals(3, AppUtils.getByKey(app(), "count", 0));
        assertEquals(7L, AppUtils.getByKey(app(), "since", 0L));
        assertTrue(AppUtils.getByKey(app(), "on", false));
        // A key that was never written returns the given default, whatever that default is.
        assertEquals("", AppUtils.getByKey(app(), "never-written", ""));
        assertEquals("fallback", AppUtils.getByKey(app(), "never-written", "fallback"));
        AppUtils.writeFile(app(), "plain.txt", "hello", false);
        assertEquals("hello", AppUtils.readFile(app(), "plain.txt", false));
        // A missing file reads as null, not as an empty string.
        assertNull(AppUtils.readFile(app(), "missing.txt", false));
    }

    @Test
    public void jsonCompressionAndProbabilityRules() {
        // Every value comes back as a string, and a nested object is kept as its JSON text.
        Map<String, String> map = AppUtils.jsonToMap("{\"a\":1,\"b\":{\"c\":true}}");
        assertEquals("1", map.get("a"));
        assertEquals("{\"c\":true}", map.get("b"));
        // Malformed or empty input gives null, not an empty map.
        assertNull(AppUtils.jsonToMap("{broken"));
        assertNull(AppUtils.jsonToMap(""));
        String text = "level 1, level 2, level 3";
        assertEquals(text, AppUtils.decompress(AppUtils.compress(text)));
        // 100 and 0 are the two probabilities whose result is fixed: one always hits and the other
        // never does.
        assertTrue(AppUtils.isHitProbability(100));
        assertFalse(AppUtils.isHitProbability(0));
    }

    @Test
    public void emulatorBuildFieldsAreSuspicious() {
        // Robolectric's default build fields are not flagged, and setting the hardware field alone
        // flips the result.
        assertFalse(EmulatorDetector.getInstance().isSuspiciousEnvironment());
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmulatorDetector.getInstance().isSuspiciousEnvironment());
        // Once the environment is flagged, getPackageName no longer returns the package seen in
        // the first test.
        assertEquals("", AppInfo.getPackageName(app()));
    }
}
