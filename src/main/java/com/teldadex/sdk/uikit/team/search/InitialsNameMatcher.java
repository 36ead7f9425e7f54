/*
 * Reports a match when the search entry, ignoring case, appears inside the name, or else inside
 * the initials formed from the first letter of each non-empty pinyin syllable. Example: pinyins
 * ["zhang", "san"] give "zs", so the entry "ZS" matches even though the name does not contain it.
 */
package com.teldadex.sdk.uikit.team.search;

import android.text.TextUtils;

import java.util.List;

public class InitialsNameMatcher implements NameMatcher {
    public boolean matches(CharSequence entry, final String name, final List<String> pinyins) {
        if (name != null && name.toLowerCase().contains(entry.toString().toLowerCase())) {
            return true;
        } else if (pinyins != null && !pinyins.isEmpty()) {
            StringBuilder pinyinBuilder = null;
            for (String pinyin : pinyins) {
                if (!TextUtils.isEmpty(pinyin)) {
                    if (pinyinBuilder == null) {
                        pinyinBuilder = new StringBuilder(pinyin.substring(0, 1));
                    } else {
                        pinyinBuilder.append(pinyin.substring(0, 1));
                    }
                }
            }
            // pinyinBuilder stays null when every syllable is empty, and then the result is false.
            if (pinyinBuilder != null && pinyinBuilder.toString().toLowerCase().contains(entry.toString().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
