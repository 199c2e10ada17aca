/*
 * Process-wide authenticated string encryption. The single instance registers Tink, makes sure a
 * keystore master key exists, and loads or creates a keyset in SharedPreferences named after the
 * app package and wrapped by that key. It then exposes an AEAD primitive that turns UTF-8 text
 * into Base64 ciphertext and back.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class TinkAeadCipher {
    private static final String keysetNamePrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String prefFileNamePrefix = StringDecoder.decode(new byte[]{}, "");
    private final Aead aead;
    private static TinkAeadCipher instance;
    private final String packageName;


    /**
     * Created lazily under the class lock; after the first call, the context argument is ignored
     * and the existing instance is returned.
     */
    public static synchronized TinkAeadCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new TinkAeadCipher(context);
        }
        return instance;
    }

    private TinkAeadCipher(Context context) throws GeneralSecurityException, IOException {
        // Registration must precede keyset loading and getPrimitive, which need the registered
        // AEAD key managers.
        TinkConfig.register(); // AEAD 사용을 위한 초기화
        this.packageName = context.getPackageName();

        String keyAlias = KeystoreKeySpecs.ensureKey(KeystoreKeySpecs.defaultSpec);

        // The keyset name and preference file combine decoded prefixes with the package name. The
        // master key URI points at the alias ensureKey returned, so later launches read the stored
        // keyset back with the same keystore key.
        KeysetHandle keysetHandle = new AndroidKeysetManager.Builder()
                .withKeyTemplate(EncryptionSchemes.AeadScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context,
                StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                StringDecoder.decode(new byte[]{}, "") + context.getPackageName())

                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyAlias)
                .build()
                .getKeysetHandle();

        aead = AeadFactory.getPrimitive(keysetHandle);
    }

    public String encryptString(String plaintext, String associatedData) throws GeneralSecurityException {
        byte[] plain = plaintext.getBytes(StandardCharsets.UTF_8);

        // Empty and null associated data are both treated as no associated data, and decryptString
        // applies the same rule. Both sides must pass equal associated data, or decryption fails.
        byte[] aad = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = aead.encrypt(plain, aad);

        return Base64.encode(encrypted);
    }

    public String decryptString(String base64Ciphertext, String associatedData) throws GeneralSecurityException {
        byte[] encrypted = Base64.decode(base64Ciphertext, Base64.DEFAULT);

        byte[] aad = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);

        // A tampered ciphertext or mismatched associated data makes decrypt throw
        // GeneralSecurityException to the caller.
        byte[] decrypted = aead.decrypt(encrypted, aad);

        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decrypted)).toString();
    }
}
