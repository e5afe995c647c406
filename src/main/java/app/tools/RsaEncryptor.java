/*
 * RSA-encrypts text with a Base64 X.509 public key and returns Base64 ciphertext, with null for
 * any failure. HttpApiClient sends getRsaVersion's value as the rsa_version form field.
 */
package app.tools;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.text2.Base64Util;

/** RSA 加密（Base64 编码的 X509 公钥，PKCS#1 填充）。 */
public abstract class RsaEncryptor {
    public static String getRsaVersion() {
        return "1";
    }

    public static String encryptWithKey(String rawPassword, String pubKeyB64) {
        // A key that is null or fails to parse comes back as null, so init fails inside encrypt
        // and the result is null.
        PublicKey publicKey = parsePublicKey(pubKeyB64);
        return encrypt(rawPassword, publicKey);
    }

    public static String encrypt(String rawPassword, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding limits input to the key size minus 11 bytes, 245 bytes for a 2048-bit
            // key; longer UTF-8 text throws and gives null.
            byte[] encrypted = cipher.doFinal(rawPassword.getBytes(StandardCharsets.UTF_8));
            return Base64Util.encode(encrypted);
        } catch (Exception e) {
            return null;
        }
    }

    public static PublicKey parsePublicKey(String pubKeyB64) {
        if (pubKeyB64 == null) {
            return null;
        }
        try {
            // The decoded bytes must be a DER SubjectPublicKeyInfo; any decoding or key error
            // yields null.
            byte[] der = Base64Util.decode(pubKeyB64);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(der);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePublic(spec);
        } catch (Exception e) {
            return null;
        }
    }
}
