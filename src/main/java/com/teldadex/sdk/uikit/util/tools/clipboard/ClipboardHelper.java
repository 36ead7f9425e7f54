/*
 * Copies plain text to the system clipboard and confirms it with a short toast. It also turns a
 * UTF-8 string into a hex MD5 digest through a private byte helper.
 */
package com.teldadex.sdk.uikit.util.tools.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.teldadex.sdk.uikit.common.util.string.HexUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class ClipboardHelper {
    /**
     * The clip is labelled "content", and successRes is a string resource shown as the
     * confirmation toast.
     */
    public static void copyToClipboard(Context context, String text, int successRes) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("content", text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, successRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * md5
     *
     * @param content string
     * @return string
     */
    public static String md5(final String content) {
        // Null, empty or whitespace-only input returns null, so "  " gets no digest; other text is
        // hashed exactly as given, including its spaces.
        if (content == null || content.trim().length() <= 0) {
            return null;
        }
        String encryptedStr;
        try {
            byte[] ss = content.getBytes("UTF-8");
            encryptedStr = md5Bytes(ss);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this rethrow is not expected
            // to run.
            throw new RuntimeException(e.getMessage(), e);
        }
        return encryptedStr;
    }

    /**
     * md5字节
     */
    private static String md5Bytes(byte[] b) {
        String str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(b);
            // The 16-byte digest is turned into text by HexUtil; any failure is rethrown
            // unchecked, so callers never get null from here.
            str = HexUtil.bytesToHex(md5);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return str;
    }
}
