/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as lowercase hex through
 * a shared nibble-to-character table. verifyFileMd5 hashes a file on disk and compares the result
 * case-insensitively with an expected value, logging both values on a mismatch.
 */
package com.zenrevo.remote2.midware.device;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * 定义16进制数字的字符
     */
    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * MD5 的 MessageDigest 实例
     */
    protected static MessageDigest md5Digest = null;
    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文本的MD5
     * 
     * @param text
     *            文本
     * @return
     */
    public static String md5(String text) {
        // Encodes with the platform default charset, so non-ASCII text can hash differently on
        // devices with different defaults.
        return md5(text.getBytes());
    }

    /**
     * 验证文本的MD5是否与期望值相同
     * 
     * @param text
     *            文本
     * @param expectMd5
     *            文本MD5期望值
     * @return
     */
    public static boolean matches(String text, String expectMd5) {
        String calcMd5 = md5(text);
        // The comparison is case-sensitive and the computed value is lowercase, so an uppercase
        // expected hash never matches.
        return calcMd5.equals(expectMd5);
    }

    /**
     * 获取文件的MD5
     * 
     * @param file
     *            文件File
     * @return
     * @throws IOException
     */
    public static String md5File(File file) throws IOException {
        // 创建一个以二进制读取的FileInputStream
        FileInputStream fis = new FileInputStream(file);

        // Reads in 1 KB chunks so that large files are hashed without being loaded whole into
        // memory.
        byte[] buffer = new byte[1024];
        MessageDigest md5digest = null;
        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        md5digest.reset();
        int readed = 0;

        // The loop ends at end of stream (-1); with a non-empty buffer, FileInputStream does not
        // return 0.
        while ((readed = fis.read(buffer)) > 0) {
            // 更新MD5计算
            md5digest.update(buffer, 0, readed);
        }

        // 关闭
        fis.close();
        byte[] digest = md5digest.digest();

        md5digest.reset();

        return toHex(digest);
    }

    /**
     * 获取byte[]的MD5
     * 
     * @param bytes
     *            byte数组
     * @return
     */
    public static String md5(byte[] bytes) {

        MessageDigest md5digest = null;
        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5digest.update(bytes);

        byte[] digest = md5digest.digest();

        md5digest.reset();

        return toHex(digest);
    }

    /**
     * 将数组转换成字符串
     * 
     * @param bytes
     *            传入的byte[]
     * @return
     */
    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    /**
     * 将数组转换成字符串
     * 
     * @param bytes
     *            传入的byte[]
     * @param start
     *            开始的下标，将从此处开始校验
     * @param len
     *            需要校验的长度
     * @return
     */
    private static String toHex(byte[] bytes, int start, int len) {
        // Capacity is two characters per byte, e.g. 32 for a 16-byte digest.
        StringBuffer buf = new StringBuffer(len * 2);
        for (int i = start, n = start + len; i < n; i++) {
            appendHexByte(bytes[i], buf);
        }
        return buf.toString();
    }

    /**
     * 将byte 转换成16进制
     * 
     * @param b
     *            传入的byte
     * @param buf
     *            存储字符串的StringBuffer
     */
    private static void appendHexByte(byte b, StringBuffer buf) {
        // Upper nibble first: byte 0xAB (-85) gives b & 0xf0 = 0xA0 after int promotion, which
        // shifts to 10 and maps to 'a'; then b & 0x0f = 0x0B maps to 'b'.
        buf.append(hexDigits[(b & 0xf0) >> 4]);
        buf.append(hexDigits[b & 0x0f]);
    }

    /**
     * @param path
     * @param md5
     * @return true:MD5正确 false:MD5错误
     */
    public static boolean verifyFileMd5(String path, String md5) {
    	// Returns false for an empty path, a missing file, a mismatched hash or a read error. Only
    	// an equal digest, ignoring case, returns true.
    	if(!TextUtils.isEmpty(path)) {
    		File file = new File(path);
            String fileMd5;
            // file is not exit
            if (!file.exists()) {
                Log.d(TAG, "HAS_NEW_VERSION_MD5_FAILURE : FILE IS NOT EXIT");
    			return false;
            }
            try {
                fileMd5 = FileUtils.md5File(file);
                if (fileMd5.equalsIgnoreCase(md5)) {
    				return true;
                } else {
                	Log.d(TAG, "file length" + fileMd5.length());
                	Log.d(TAG, "apk pash is "
                            + file.getPath());
                	Log.d(TAG, "apk MD5 in server is  "
                			+ md5);
                	Log.d(TAG, "apk downloaded md5 is   "
                			+ fileMd5);
                }
            }catch (IOException e) {
            	e.printStackTrace();
            }
    	}
    	return false;
    }


    /**
     * True when path names an existing file.
     */
    public static boolean isFileExist(String path) {
        // isFile also returns false when a directory exists at that path.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
