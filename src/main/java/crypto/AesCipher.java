/*
 * Symmetric string encryption helpers that return null on any failure instead of throwing. Each
 * call reshapes the caller's key, builds a SecretKeySpec and Cipher from decoded algorithm names,
 * and converts between Base64 ciphertext and text.
 */
package crypto;

import android.text.TextUtils;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class AesCipher {
    public static String encrypt(String str, String key) {
        try {
            // 判断Key是否正确
            if (TextUtils.isEmpty(key)) {
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            }

            String newKey = key;
            int keyLen = key.length();
            // Keys longer than 16 characters are cut to their first 16. Shorter keys get the
            // decoded filler appended once per missing character, so a 10-character key gets 6
            // appends.
            if (keyLen != 16) {
                if (keyLen > 16) {
                    newKey = key.substring(0, 16);
                } else if (keyLen < 16) {
                    int num = 16 - keyLen;
                    for (int i = 0; i < num; i++) {
                        newKey += StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }
            byte[] raw = newKey.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // The plaintext is encoded with a named charset, and the raw ciphertext is returned
            // Base64-encoded.
            byte[] encrypted = cipher.doFinal(str.getBytes(StringDecoder.decode(new byte[]{}, "")));
            return Base64.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String decrypt(String str, String key) {
        try {
            // Unlike encrypt, there is no empty-key check here; a null key throws on the next line
            // and the outer catch returns null.
            String newKey = key;
            int keyLen = key.length();
            // The key is reshaped exactly as in encrypt, which decryption needs in order to
            // rebuild the same key bytes.
            if (keyLen != 16) {
                if (keyLen > 16) {
                    newKey = key.substring(0, 16);
                } else if (keyLen < 16) {
                    int num = 16 - keyLen;
                    for (int i = 0; i < num; i++) {
                        newKey += StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }
            byte[] raw = newKey.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted = Base64.decode(str);
            // Failures in doFinal are printed with toString and give null, as do failures in the
            // setup above.
            try {
                byte[] original = cipher.doFinal(encrypted);
                return new String(original, StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
