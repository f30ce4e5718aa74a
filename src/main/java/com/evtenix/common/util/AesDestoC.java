/*
 * Encrypts and decrypts the text exchanged with clients. EncodeDES turns UTF-8 text into uppercase
 * hex of the DES/CBC/PKCS5 ciphertext, and DecodeDES reverses that. Both build a fresh Cipher for
 * each call through cipher.
 */
package com.evtenix.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @Description : evtenixAction 及其返回结果的DES加解密（CBC，固定密钥与向量，十六进制文本）
 */
public class AesDestoC {

    private static final byte[] KEY = "Evtx#Key".getBytes(StandardCharsets.UTF_8);

    private static final byte[] IV = "Evtx@Iv8".getBytes(StandardCharsets.UTF_8);

    public static String EncodeDES(String data) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Two uppercase hex digits per byte, so the output is twice the ciphertext length; a
            // 3-byte plaintext pads to one 8-byte block and gives 16 hex characters.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static String DecodeDES(String data) throws Exception {
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Turns each pair of hex digits back into one byte; parseInt with radix 16 accepts
            // upper- and lowercase letters alike.
            bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher for every call, because Cipher instances are not thread-safe and concurrent
        // requests can encrypt or decrypt at the same time.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)), new IvParameterSpec(IV));
        return cipher;
    }
}
