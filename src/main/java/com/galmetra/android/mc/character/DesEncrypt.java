package com.galmetra.android.mc.character;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) over Base64 text. The key's bytes are cut or padded with zeros to the
 * 8 bytes DES takes.
 */
public class DesEncrypt {

    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] keyBytes = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charset.forName("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
