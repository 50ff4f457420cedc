/*
 * Converts between byte arrays and strings, streams, files, digests and bitmaps.
 * readOkHttpResponseBytes picks plain or gzip reading, using getInt to compare the first two body
 * bytes with the gzip magic, then drains the stream through readInputStreamToByteArray.
 * getPreviewPhoto rebuilds an image from a compact base64 form by swapping a marker byte for a
 * fixed header made by hexStrToBytes. Several helpers print or log failures and return an empty,
 * null or default result instead of throwing.
 */
package com.brilalor.todo.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

public class ByteUtil {
    public static String byteToString(byte[] data) throws UnsupportedEncodingException {
        if (data != null && data.length != 0) {
            return new String(data, "UTF-8");
        } else {
            return "";
        }
    }

    public static void checkAndCreateDirectory(String dirName) {
        if (dirName == null) {
            return;
        }

        // Creates the parent of the given path, not the path itself: "/a/b/c.txt" makes /a/b, and
        // a bare name has no parent.
        File file = new File(dirName);
        file = file.getParentFile();//取得文件的父目录
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    public static byte[] computeSHA1(byte[] convertme, int offset, int len) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(convertme, offset, len);
            return md.digest();
        } catch (Exception e) {
            System.out.println("tmessages" + e.getMessage());
        }
        // On failure returns a new 20-byte array, the length of a SHA-1 digest, so callers get
        // that size either way.
        return new byte[20];
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getByteCount();
    }

    /**
     * With bHighFirst true the loop starts at the last index, so array[len-1] becomes the highest
     * byte: {0x1f, 0x8b} gives 0x8b1f. Over four bytes cannot fit an int.
     */
    private static int getInt(byte[] array, boolean bHighFirst, int len) {
        if (array == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (len > 4) {
            throw new IllegalArgumentException("byte array size > 4 !");
        }
        int val = 0;
        if (bHighFirst) {
            for (int i = len - 1; i >= 0; i--) {
                val <<= 8;
                val |= (array[i] & 0xff);
            }
        } else {
            for (int i = 0; i < len; i++) {
                val <<= 8;
                val |= (array[i] & 0xff);
            }
        }
        return val;
    }

    public static Bitmap getPreviewPhoto(String encodedString) {
        Bitmap bitmap = null;
        try {
            if (!Strings.isNullOrEmpty(encodedString)) {
                byte[] bytes = new DeferBase64().base64Decode(encodedString);
                // Only input whose first decoded byte is 1 is decoded; other input leaves the
                // result null, and an empty decode throws on bytes[0] and is caught.
                if (bytes[0] == 1) {
                    byte[] header = hexStrToBytes(
                            "ffd8ffe000104a46494600010101004800480000ffdb00430050373c463c32504641465a55505f78c882786e6e78f5afb991c8ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffdb004301555a5a786978eb8282ebffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffc0001108");
                    // The marker byte is dropped: 50 decoded bytes become the header followed by
                    // the last 49.
                    byte[] newBytes = new byte[header.length + bytes.length - 1];
                    System.arraycopy(header, 0, newBytes, 0, header.length);
                    System.arraycopy(bytes, 1, newBytes, header.length, bytes.length - 1);
                    bitmap = BitmapFactory.decodeByteArray(newBytes, 0, newBytes.length);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return bitmap;
    }

    private static byte[] hexStrToBytes(String encoded) {
        // Spaces are stripped and letters uppercased to match the lookup string; an odd trailing
        // character is ignored because the length is halved.
        encoded = encoded.trim().replace(" ", "").toUpperCase(Locale.US);

        char[] hexChars = encoded.toCharArray();
        byte[] bytes = new byte[encoded.length() / 2];
        String iStr = "0123456789ABCDEF";
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (((iStr.indexOf(hexChars[2 * i]) << 4) | iStr.indexOf(hexChars[2 * i + 1]))
                                       & 0xff);
        }
        return bytes;
    }

    private static byte[] readInputStreamToByteArray(InputStream is) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (is == null) {
            return buffer.toByteArray();
        }
        // Reads 100-byte chunks until read returns 0 or -1; a null stream yields an empty array.
        byte[] data = new byte[100];
        int nRead = 0;
        while ((nRead = is.read(data, 0, data.length)) > 0) {
            buffer.write(data, 0, nRead);
        }
        return buffer.toByteArray();
    }

    public static byte[] readOkHttpResponseBytes(Response response) throws Exception {
        InputStream is = null;
        InputStream gis = null;
        byte[] bytes = null;
        try {
            is = response.body().byteStream();
            String contentEncoding = response.header("Content-Encoding");
            if(!Strings.isNullOrEmpty(contentEncoding) && "gzip".equalsIgnoreCase(contentEncoding)){
                gis = new GZIPInputStream(is);
                bytes = readInputStreamToByteArray(gis);
            }
            else{
                BufferedInputStream bis = new BufferedInputStream(is);
                // mark and reset let the first two bytes be inspected and then re-read, so
                // whichever reader follows still sees them.
                bis.mark(2);
                byte[] header = new byte[2];
                int result = bis.read(header);
                bis.reset();
                int headerData = getInt(header, true, 2);
                // result -1 means an empty body, read as plain; GZIP_MAGIC is 0x8b1f, which getInt
                // yields for stream bytes 1f 8b.
                if (result != -1 && headerData == GZIPInputStream.GZIP_MAGIC) { // gzip
                    gis = new GZIPInputStream(bis);
                    bytes = readInputStreamToByteArray(gis);
                } else {
                    bytes = readInputStreamToByteArray(bis);
                }
            }
        } catch (Throwable e) {
            // GZIPInputStream.close also closes the stream beneath it, so only one is closed
            // before the error is rethrown.
            if (gis != null) {
                gis.close();
            } else if (is != null) {
                is.close();
            }
            throw e;
        }
        if (gis != null) {
            gis.close();
        } else {
            is.close();
        }
        return bytes;
    }

    public static void writeToFile(String fileName, byte[] data) {
        if (data == null || fileName == null)
            return;

        // Parent directories are made first; a write error is printed and not rethrown, so the
        // caller cannot tell whether the file was written.
        checkAndCreateDirectory(fileName);

        try {
            FileOutputStream fos = new FileOutputStream(new File(fileName));
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Stream {
        public static byte[] getBytes(InputStream in) {
            return getBytes(in, true);
        }

        public static byte[] getBytes(InputStream in, boolean close) {
            if (in == null)
                return null;

            byte[] res = null;
            try {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                // Copies 32 KiB chunks; the input is closed only when close is true and the copy
                // finished, and any exception is logged and yields null.
                byte[] buffer = new byte[32 * 1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) > 0) {
                    bytestream.write(buffer, 0, bytesRead);
                    bytestream.flush();
                }
                if (close)
                    in.close();
                bytestream.close();
                res = bytestream.toByteArray();

            } catch (Exception e) {
                Logger.log(e);
            }
            return res;
        }
    }
}
