/*
 * Collects device and app facts as static helpers: Android ID, manufacturer and model, network
 * type and connectivity, screen size, root signs, advertising IDs, a stored ID, the UTDevice ID
 * and a digest of the app's signing certificate. The methods share no state. Those without a
 * Context parameter read the application context from AppContextHolder. Several catch their own
 * exceptions and return a fallback (a decoded default, -1, false, null or an empty string) instead
 * of throwing. isRooted runs three checks in order and stops at the first hit, with runCommand as
 * the last.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppContextHolder;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class DeviceInfo {
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            // The settings key comes from StringDecoder.decode. A null or empty value, or any
            // exception such as one from a null context, is replaced by a decoded default string.
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId))
                androidId = StringDecoder.decode(new byte[]{}, "");
        } catch (Exception e) {
            androidId = StringDecoder.decode(new byte[]{}, "");
        }
        return androidId;
    }

    public static String getManufacturer() {
        return AppUtils.removeNotAnsii(Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppUtils.removeNotAnsii(Build.MODEL);
    }
    public static String getNetworkString(Context context) {
        return AppUtils.getNetString(context);
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when the service
     * is missing or no network is active.
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connManager == null) {
            return -1;
        }
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.getType();
    }
    public static boolean isRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS is null-checked before the substring test, so a missing tag string skips to
        // the path check instead of throwing.
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        // Candidate file paths; the first one that exists makes the device count as rooted.
        String[] paths = {StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception stops the path loop early, and control falls through to the command
            // check with the rest of the paths untested.
            e.printStackTrace();
        }

        // Any output from the command counts as a positive result
        ArrayList<String> result = runCommand(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
        // A null result, meaning exec failed, or an empty list counts as not rooted.
        return result != null && result.size() > 0;
    }
    /**
     * Runs the command array directly, without a shell, and collects standard output line by line.
     * Returns null only when exec itself throws, for example when the binary is absent. A read
     * error keeps the lines gathered so far. Standard error is never read, so text written only
     * there leaves the list empty.
     */
    private static ArrayList<String> runCommand(String[] command) {
        ArrayList<String> results = new ArrayList<>();

        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(process.getInputStream()));

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                results.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the child process once its output reaches end of stream or reading fails.
        process.destroy();

        return results;
    }
    /**
     * Requires an active network that reports itself available, then looks for any network in
     * CONNECTED state. On API 21 and up, VPN entries are skipped, so a VPN with no other connected
     * network gives false. Older APIs use getAllNetworkInfo and accept any connected entry.
     * Example: an available active Wi-Fi link that is CONNECTED returns true at its loop
     * iteration.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connMgr == null) {
            return false;
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = connMgr.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                        && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] allNetworks = connMgr.getAllNetworkInfo();
            if (allNetworks == null) {
                return false;
            }
            for (NetworkInfo network : allNetworks) {
                if (network.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * getRealMetrics includes system decorations such as the navigation bar, so the size is the
     * full display in the current orientation. The result is width, a decoded separator, then
     * height, e.g. 1080, separator, 2400.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }
    /**
     * Same lookup and fallbacks as getAndroidId, but through AppContextHolder. A null holder
     * context throws inside the try and yields the default.
     */
    public static String getAndroidIdFromApp() {
        String androidId;
        try {
            androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId))
                androidId = StringDecoder.decode(new byte[]{}, "");
        } catch (Exception e) {
            androidId = StringDecoder.decode(new byte[]{}, "");
        }
        return androidId;
    }
    public static String getStoredId() {
        // Reads a saved value through AppUtils.getByKey under a decoded key, passing an empty
        // string as the default argument.
        return AppUtils.getByKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
    /**
     * Builds a two-entry map holding Adjust's adid and the Android ID under two decoded keys.
     * HashMap accepts null values, so a null adid is stored as is. Null is returned only if
     * building the map throws.
     */
    public static Map<String, String> getAdvertisingInfo() {
        try {
            String gpsAdId = Adjust.getAdid();
            String androidId = getAndroidIdFromApp();
            Map<String, String> advertisingIdsMap = new HashMap<>();
            advertisingIdsMap.put(StringDecoder.decode(new byte[]{}, ""), gpsAdId);
            advertisingIdsMap.put(StringDecoder.decode(new byte[]{}, ""), androidId);
            return advertisingIdsMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AppContextHolder.getContext());
    }

    public static String getSigningCertHash() {
        // Builds that AppInfo.isDebug reports as debug skip the certificate work and return an
        // empty string.
        if (AppInfo.isDebug(AppContextHolder.getContext())) {
            return "";
        } else {
            try {
                Context context = AppContextHolder.getContext();
                if (context == null) {
                    return "";
                }
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                String signatureFingerprint = null;
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, flags);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Only the first signer is used. If getPackageInfo failed, packageInfo is still
                // null here, and the exception this raises is caught by the outer catch, which
                // returns an empty string. The same happens later if cf or c stayed null.
                Signature signature = packageInfo.signatures[0];
                byte[] signatureBytes = signature.toByteArray();
                InputStream input = new ByteArrayInputStream(signatureBytes);
                CertificateFactory cf = null;
                try {
                    cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
                X509Certificate c = null;
                try {
                    c = (X509Certificate) cf.generateCertificate(input);
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
                try {
                    MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                    // Digests the DER encoding of the certificate with a decoded algorithm name.
                    // Base64 with NO_WRAP keeps the fingerprint on one line.
                    byte[] digest = md.digest(c.getEncoded());
                    signatureFingerprint = Base64.encodeToString(digest, Base64.NO_WRAP);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (CertificateEncodingException e) {
                    e.printStackTrace();
                }
                // Null when the algorithm is unavailable or encoding fails, because those two
                // exceptions are only printed. This differs from the empty string returned on
                // other failures.
                return signatureFingerprint;
            } catch (Exception e) {
                return "";
            }
        }
    }
}
