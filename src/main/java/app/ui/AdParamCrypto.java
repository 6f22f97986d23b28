package app.ui;

import android.os.Build;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util.TextHelper;

public class AdParamCrypto {

    public static String aesEncrypt(String sSrc, String sKey) throws Exception {
        if(TextHelper.isEmpty(sSrc) || TextHelper.isEmpty(sKey)) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(),"AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return new String(ByteCodec.getEncoder().encode(encrypted));
    }

    public static String aesDecrypt(String sSrc, String sKey) throws Exception {
        byte[] encrypted1 = new byte[0];

        if(TextHelper.isEmpty(sSrc) || TextHelper.isEmpty(sKey)) {
            return null;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            encrypted1 = ByteCodec.getDecoder().decode(sSrc);

        }


        Log.i("AdParamUtil", encrypted1 + "aesDecrypt: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                + "android.os.Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT
                + "android.os.Build.VERSION_CODES.O" + Build.VERSION_CODES.O);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(encrypted1);
        String param = new String(original);
        return param;
    }

}
