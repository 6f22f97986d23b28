/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The key string's bytes are used directly as the AES key, so its byte length must
 * be one AES accepts, or init throws.
 */
package app.ui;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class AdParamCrypto {

    public static String aesEncrypt(String sSrc, String sKey) throws Exception {
        // An empty or null source or key returns null instead of throwing.
        if(TextUtils.isEmpty(sSrc) || TextUtils.isEmpty(sKey)) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // sKey.getBytes() uses the platform's default charset, so the same key string must yield
        // the same bytes on both sides.
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(),"AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // The plaintext is encoded as UTF-8, then the cipher output is Base64-encoded into the
        // returned string.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return new String(Base64.getEncoder().encode(encrypted));
    }

    public static String aesDecrypt(String sSrc, String sKey) throws Exception {
        byte[] encrypted = new byte[0];

        if(TextUtils.isEmpty(sSrc) || TextUtils.isEmpty(sKey)) {
            return null;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The Base64 text is decoded back to cipher bytes before decryption.
            encrypted = Base64.getDecoder().decode(sSrc);

        }


        Log.i("AdParamUtil", encrypted + "aesDecrypt: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                + "android.os.Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT
                + "android.os.Build.VERSION_CODES.O" + Build.VERSION_CODES.O);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(encrypted);
        // Bytes are turned into a string with the default charset; a wrong key or damaged input
        // makes doFinal throw rather than return.
        return new String(original);
    }

}
