/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. getMD5ofStr
 * encodes the text with the requested charset, or UTF-8 when that charset is unsupported, and
 * byteArrayToHexString writes each of the 16 digest bytes as two hex digits. Any exception during
 * this yields an empty string.
 */
package com.brilalor.todo.viewmodel.core.base;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DeferMD5Imp {

    public static final String DEFAULT_CHARSET_NAME = "UTF-8";
    private final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f" };

    private String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));
        return resultSb.toString();
    }

    /**
     * Java bytes are signed, so negative values are shifted into 0 to 255 before being split into
     * two digits. For example, byte -17 becomes 239, and 239 / 16 = 14 and 239 % 16 = 15 give
     * "ef".
     */
    private String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public String getMD5ofStr(String origin, String charsetname) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Charset.isSupported throws for a null or illegal name rather than returning false;
            // the catch below then makes the method return an empty string.
            if (!Charset.isSupported(charsetname))
                charsetname = "UTF-8";
            Charset charset = Charset.forName(charsetname);
            md.update(charset.encode(origin));
            resultString = byteArrayToHexString(md.digest());
        } catch (Exception exception) {
        }
        return resultString;

    }

    public String md5(String origin) {
        return getMD5ofStr(origin, DEFAULT_CHARSET_NAME);
    }

    public String md5(String origin, String charsetname) {
        return getMD5ofStr(origin, charsetname);
    }
}
