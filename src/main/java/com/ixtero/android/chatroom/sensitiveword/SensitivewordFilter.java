/*
 * Builds a character trie of the words once, in the constructor, then scans a text by trying a
 * match at every start position. Letters are lowercased both when words are added and when the
 * text is read, which is what makes matching ignore case.
 */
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

    /**
     * The trie's root stands for the empty prefix and is never an end node, since blank words are
     * skipped.
     */
    private final Node root = new Node();

    /**
     * @param path the word list file
     */
    public SensitivewordFilter(String path) {
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONArray words = new JSONArray(text.trim());
            for (int i = 0; i < words.length(); i++) {
                // Null entries still reach add, which skips them.
                add(words.optString(i, null));
            }
        } catch (IOException | JSONException e) {
            LogWrapper.info("SensitivewordFilter", "word list not loaded: " + e);
        }
    }

    /**
     * @param matchType shortest (1) or longest match; whether a word occurs is the same for both
     * @return whether some listed word occurs in the text
     */
    public boolean isContaintSensitiveWord(String text, int matchType) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Tries every start position. For example, with the word "ab" and the text "xAbc",
            // position 0 fails at 'x' and position 1 reaches the end of "ab", so the result is
            // true.
            if (startsWord(text, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a listed word starts at begin.
     */
    private boolean startsWord(String text, int begin) {
        Node node = root;
        for (int i = begin; i < text.length(); i++) {
            // Follows one edge per character; a missing edge means no listed word starts here.
            node = node.next.get(Character.toLowerCase(text.charAt(i)));
            if (node == null) {
                return false;
            }
            // Returns at the first end node, so the shortest word from this start decides.
            if (node.end) {
                return true;
            }
        }
        return false;
    }

    private void add(String word) {
        // Whitespace-only words are skipped. Other words keep their leading, trailing and inner
        // spaces, and the text must contain them too.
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
        // Marks the word's last node. A word that is a prefix of another, such as "ab" in "abc",
        // shares its nodes.
        node.end = true;
    }

    private static final class Node {
        /**
         * Children are keyed by the lowercased character.
         */
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }
}
