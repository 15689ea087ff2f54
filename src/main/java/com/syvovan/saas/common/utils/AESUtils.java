package com.syvovan.saas.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type Aes GCM utils
 */
public final class AESUtils {

    private AESUtils() {
    }

    /**
     * KEY
     */
    public static final String KEY_KEY = "YOUR_KEY_HERE";

    /**
     * AES encryption instance
     */
    private static final String CIPHER_AES_GCM = "AES/GCM/NoPadding";

    /**
     * 通用密钥
     */
    private static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY_HERE";

    /**
     * Encrypt string.
     * <p>
     * <p>AES encryption type加密,加密之后通过Base64编码输出</p>
     *
     * @param key     cipher key
     * @param content clear text
     * @return cipher string
     */
    public static String encrypt(String key, String content) {
        // Null or empty input is returned as is. Any other failure is logged and returns null.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            // getBytes uses the platform default charset, and decrypt must use the same one.
            // Base64.DEFAULT wraps lines and adds a trailing newline.
            return Base64.encodeToString(encryptData(key, content.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * Decrypt data .
     * <p>AES encryption type 解密</p>
     *
     * @param key     the key
     * @param content the content
     * @return clear string
     */
    public static String decrypt(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            // A wrong key or altered text fails the GCM tag check in decryptData, so this returns
            // null.
            byte[] bytes = decryptData(key, Base64.decode(content, Base64.DEFAULT));
            return new String(bytes);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * 加密数据
     *
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidKeySpecException
     */
    public static byte[] encryptData(String password, byte[] data)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            InvalidKeySpecException {
        // Random salt for next step
        SecureRandom random = new SecureRandom();
        // The 12 bytes written here must stay within the 12 to 15 bytes that decryptData accepts.
        byte salt[] = new byte[12];
        random.nextBytes(salt);

        // PBKDF2 for derived key
        SecretKey pbKey = generateSecretKey(password, salt);

        // The salt also serves as the GCM nonce
        Cipher cipher = Cipher.getInstance(CIPHER_AES_GCM);
        // A 128-bit tag makes doFinal append 16 bytes to the ciphertext.
        final GCMParameterSpec parameterSpec = new GCMParameterSpec(128, salt);
        cipher.init(Cipher.ENCRYPT_MODE, pbKey, parameterSpec);

        // Encrypt data and get appended tag
        byte[] cipherText = cipher.doFinal(data);

        // Prepare output
        final int capacity = 4 + salt.length + cipherText.length;
        // The layout is a 4-byte big-endian length, then the salt, then the ciphertext and tag. A
        // 5-byte input gives 4+12+5+16 = 37 bytes.
        final ByteBuffer buffer = ByteBuffer.allocate(capacity);
        byte[] result = buffer
                .putInt(salt.length) // to know how much is salt
                .put(salt).put(cipherText).array();

        return result;
    }

    /**
     * 解密数据
     *
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidKeySpecException
     */
    public static byte[] decryptData(String password, byte[] data)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            InvalidKeySpecException {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Input shorter than 4 bytes throws BufferUnderflowException here.
        int saltLen = buffer.getInt();
        // A bad length is rejected before the costly key derivation runs.
        if (saltLen < 12 || saltLen >= 16) {
            throw new IllegalArgumentException("Nonce size is incorrect. " +
                    "Make sure that the incoming data is an AES encrypted file.");
        }
        byte[] salt = new byte[saltLen];
        buffer.get(salt);

        // get back the aes key from the same password and salt
        SecretKey pbeKey = generateSecretKey(password, salt);

        // This holds the ciphertext plus its 16-byte tag, so anything shorter fails in doFinal.
        byte[] cipherText = new byte[buffer.remaining()];
        buffer.get(cipherText);

        final Cipher cipher = Cipher.getInstance(CIPHER_AES_GCM);
        final GCMParameterSpec parameterSpec = new GCMParameterSpec(128, salt);
        cipher.init(Cipher.DECRYPT_MODE, pbeKey, parameterSpec);

        // A wrong password or tampered bytes throw AEADBadTagException.
        return cipher.doFinal(cipherText);
    }

    /**
     * 生成密码串
     *
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static SecretKey generateSecretKey(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 65536 PBKDF2 iterations produce 128 bits, an AES-128 key. The same password and salt
        // always give the same key, which is what lets decryptData rebuild it. Every call pays the
        // full iteration cost, and a null password throws NullPointerException.
        final KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 65536, 128);
        final byte[] importantBytes = factory.generateSecret(keySpec).getEncoded();
        SecretKey pbKey = new SecretKeySpec(importantBytes, "AES");
        return pbKey;
    }

    /**
     * 加密文本
     */
    public static String encryptText(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // This uses the same format as encrypt but always with DEFAULT_KEY, so only that key
            // can decrypt it.
            byte[] result = encryptData(DEFAULT_KEY, str.getBytes());
            return new String(Base64.encode(result, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * 解密文本
     */
    public static String decryptText(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            byte[] result = decryptData(DEFAULT_KEY, Base64.decode(str, Base64.DEFAULT));
            return new String(result);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
