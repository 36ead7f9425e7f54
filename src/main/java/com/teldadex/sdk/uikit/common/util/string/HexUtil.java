/*
 * Hex encoding of byte arrays.
 */
package com.teldadex.sdk.uikit.common.util.string;

/**
 * 字节转十六进制
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase hex digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits: byte -1 shifts to -1, and & 0x0f leaves 15, 'f'. E.g.
            // {0x1a} gives "1a".
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
