/*
 * Returns true if any one of several Build fields holds a value typical of emulator images; the
 * singleton keeps no state.
 */
package app.heartbeat;

import android.os.Build;

public class EmulatorDetector {

    private static EmulatorDetector instance;

    public static EmulatorDetector getInstance() {
        if (instance == null) {
            instance = new EmulatorDetector();
        }
        return instance;
    }

    // True on an emulator's build fields
    public boolean isSuspiciousEnvironment() {
        // Each test is case-sensitive: a FINGERPRINT starting "generic" matches, but a MODEL
        // containing lower-case "emulator" does not.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
