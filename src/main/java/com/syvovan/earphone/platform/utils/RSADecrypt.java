/*
 * Decrypts a Base64 ciphertext with an RSA private key supplied as a Base64 PKCS#8 string and
 * returns the plaintext as a String. The key and a new Cipher are rebuilt on every call, so
 * nothing is kept between calls.
 */
package com.syvovan.earphone.platform.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSADecrypt {

    public static String decrypt(String encryptedData, String privateKeyString) throws Exception {
        byte[] keyBytes = Base64.getDecoder().decode(privateKeyString);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

        // The plaintext bytes are decoded with the platform default charset.
        return new String(decryptedBytes);
    }
}
