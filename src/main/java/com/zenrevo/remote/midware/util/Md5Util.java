/*
 * Computes MD5 digests of strings, byte arrays and files as 32-character lowercase hex strings,
 * and checks a file on disk against an expected digest. Each public hashing method gets its own
 * MessageDigest, feeds it, and passes the 16-byte result through bytesToHex, which writes each
 * byte as two hex digits.
 */
package com.zenrevo.remote.midware.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private final static String TAG = Md5Util.class.getSimpleName();

    /**
     * The table is lowercase, so every digest string is lowercase; appendHexByte indexes it by
     * nibble.
     */
    protected static char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the platform default charset, so the same text can hash differently where the defaults
     * differ.
     */
    public static String hashString(String s) {
        return hashBytes( s.getBytes() );
    }

    /**
     * This is a plain equals, so an uppercase expected hash never matches; verifyFileMd5 ignores
     * case instead.
     */
    public static boolean matches(String str, String md5hash) {
        return hashString(str).equals(md5hash);
    }

    /**
     * Streams the file in 1024-byte chunks into a fresh digest, and the loop stops when read
     * returns 0 or -1. Throws IOException if the file cannot be opened or read.
     */
    public static String hashFile(File f) throws IOException {
        InputStream fis =  new FileInputStream(f);
        byte[] buffer = new byte[1024];
        int n = 0;
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        digest.reset();

        while ((n = fis.read(buffer)) > 0) {
            digest.update(buffer, 0, n);
        }

        fis.close();

        byte[] byDigest = digest.digest();
        digest.reset();
        return bytesToHex(byDigest);
    }

    public static String hashBytes(byte[] buffer) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        digest.update(buffer);
        byte[] byDigest = digest.digest();
        digest.reset();
        return bytesToHex(byDigest);
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesRangeToHex(bytes, 0, bytes.length);
    }

    private static String bytesRangeToHex(byte[] bytes, int start, int len) {
        StringBuffer sb = new StringBuffer(len * 2);

        int end = start + len;
        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], sb);
        }
        return sb.toString();
    }

    /**
     * High nibble first: byte 0xAB (-85 when signed) gives (b & 0xf0) >> 4 = 10, which is 'a', and
     * b & 0x0f = 11, which is 'b', so the output is "ab". Masking after int promotion discards the
     * sign extension.
     */
    private static void appendHexByte(byte b, StringBuffer sb) {
        char h = HEX_DIGITS[(b & 0xf0) >> 4];
        char l = HEX_DIGITS[b & 0x0f];
        sb.append(h);
        sb.append(l);
    }

    /**
     * Returns true only when the path is non-empty, the file exists and its MD5 equals
     * mNewVersionMd5 ignoring case. An IOException while hashing leaves the result false, and a
     * mismatch logs both digests and the path.
     */
    public static boolean verifyFileMd5(String apkName, String mNewVersionMd5){
        if(TextUtils.isEmpty(apkName)){
            return false;
        }
        File file = new File(apkName);
        if(!file.exists()){
            Log.d(TAG, "HAS_NEW_VERSION_MD5_FAILURE : FILE IS NOT EXIT");
            return false;
        }
        boolean result = false;
        try {
            String apkMd5 = hashFile(file);
            if (apkMd5.equalsIgnoreCase(mNewVersionMd5)) {
                result = true;
            }else {
                Log.d(TAG, "file length"+ apkMd5.length());
                Log.d(TAG, "apk pash is " + file.getPath());
                Log.d(TAG, "apk MD5 in server is  "+ mNewVersionMd5 );
                Log.d(TAG, "apk downloaded md5 is   " + apkMd5);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
