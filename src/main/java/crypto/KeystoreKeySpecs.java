/*
 * Describes and provisions a 256-bit encrypt/decrypt key in a platform keystore. A default
 * KeyGenParameterSpec is built once at class load from a decoded alias. ensureKey validates a
 * spec, probes the keystore for its alias, and generates the key only when that alias is absent.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeySpecs {
    private static final int KEY_SIZE_BITS = 256;
    /**
     * Provider name shared by keyExists and generateKey, so lookup and creation target the same
     * keystore.
     */
    private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
    static final String keyAliasPrefix = StringDecoder.decode(new byte[]{}, "");
    static String defaultKeyAlias = StringDecoder.decode(new byte[]{}, "");

    /**
     * Static fields initialize in textual order, so this spec is built after the fields above.
     * buildSpec reads only its argument and the compile-time constant KEY_SIZE_BITS.
     */
    @NonNull
    public static final KeyGenParameterSpec defaultSpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keystoreAlias) {
        // Purposes are the bitwise OR of encrypt and decrypt, which validateSpec later demands
        // exactly; block mode and padding each get a single decoded name.
        return new KeyGenParameterSpec.Builder(
                keystoreAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE_BITS)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec buildDefaultSpec() {
        return buildSpec(defaultKeyAlias);
    }

    /**
     * Ensure keys specified by {@code spec} exist or generate them.
     *
     * @param spec {@code KeyGenParameterSpec} describing the keys
     * @return keyAlias for the valid {@code KeyGenParameterSpec}
     * @throws IllegalArgumentException if {@code spec} is not valid
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {
        // Validation comes first, so an unacceptable spec throws before the keystore is touched or
        // a key is generated.
        validateSpec(spec);
        // A key is generated only when the alias is missing, so repeated calls reuse the stored
        // key and return the same alias.
        if (!keyExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    /**
     * Validates that {@code spec} is valid.
     *
     * @throws IllegalArgumentException if the spec is invalid
     */
    private static void validateSpec(KeyGenParameterSpec spec) {
        // Only the exact size 256 passes; 128 or any other value throws with the size in the
        // message.
        if (spec.getKeySize() != KEY_SIZE_BITS) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "")
                            + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }
        if (spec.getBlockModes()
                .equals(
                        new String[]{
                                StringDecoder.decode(new byte[]{}, "")
                        })) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "")
                            + Arrays.toString(spec.getBlockModes()));
        }
        // Purposes must equal encrypt|decrypt exactly; a spec with only one of them, or with an
        // extra purpose flag, fails.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "")
                            + spec.getPurposes());
        }
        if (spec.getEncryptionPaddings()
                .equals(
                        new String[]{
                                StringDecoder.decode(new byte[]{}, "")
                        })) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "")
                            + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException {
        // The key object returned by generateKey is discarded; later lookups rely on the provider
        // keeping it under the spec's alias, which keyExists checks.
        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String keystoreAlias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        // load(null) initializes the keystore without an input stream, the form used for
        // provider-backed keystores that have no file.
        keyStore.load(null);
        return keyStore.containsAlias(keystoreAlias);
    }
}
