package com.evvivo.samples.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES as the parking server takes its parameters: DESede/CBC/PKCS5Padding with the shared
 * key KEY, the UTF-8 text in, Base64 (no line breaks) out. The callers pass today's date
 * (yyyyMMdd, 8 bytes) as the IV.
 */
public class DESEDE {

    /** The key the app shares with the parking server: 24 bytes of ASCII. */
    public static final String KEY = "YOUR_PARKING_3DES_KEY_24";

    private static DESEDE ins;

    public static synchronized DESEDE getIns() {
        if (ins == null) {
            ins = new DESEDE();
        }
        return ins;
    }

    /** plainText encrypted with KEY and the 8-byte iv, as Base64. */
    public String get3DES(String plainText, String iv) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
