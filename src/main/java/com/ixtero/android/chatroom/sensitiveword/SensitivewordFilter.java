package com.ixtero.android.chatroom.sensitiveword;

import com.ixtero.android.log.LogWrapper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds listed words in a text, ignoring case. The list is a file whose text is a JSON array of
 * words; an unreadable file gives an empty list.
 */
public class SensitivewordFilter {

    /** Stop at the shortest listed word found. */
    public static final int MIN_MATCH = 1;

    /** Go on to the longest listed word found. */
    public static final int MAX_MATCH = 2;

    private final Node root = new Node();

    /**
     * @param path the word list file
     */
    public SensitivewordFilter(String path) {
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONArray words = new JSONArray(text.trim());
            for (int i = 0; i < words.length(); i++) {
                add(words.optString(i, null));
            }
        } catch (IOException | JSONException e) {
            LogWrapper.info("SensitivewordFilter", "word list not loaded: " + e);
        }
    }

    /**
     * @param matchType {@link #MIN_MATCH} or {@link #MAX_MATCH}
     * @return whether some listed word occurs in the text
     */
    public boolean isContaintSensitiveWord(String text, int matchType) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (matchLength(text, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Length of the listed word that starts at begin, 0 if none.
     */
    private int matchLength(String text, int begin, int matchType) {
        Node node = root;
        int found = 0;
        for (int i = begin; i < text.length(); i++) {
            node = node.next.get(Character.toLowerCase(text.charAt(i)));
            if (node == null) {
                break;
            }
            if (node.end) {
                found = i - begin + 1;
                if (matchType == MIN_MATCH) {
                    break;
                }
            }
        }
        return found;
    }

    private void add(String word) {
        if (word == null || word.trim().isEmpty()) {
            return;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            char c = Character.toLowerCase(word.charAt(i));
            Node child = node.next.get(c);
            if (child == null) {
                child = new Node();
                node.next.put(c, child);
            }
            node = child;
        }
        node.end = true;
    }

    private static final class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }
}
