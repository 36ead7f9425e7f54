/*
 * Checks InitialsNameMatcher.matches with a query, a name and optional pinyin syllables. The query
 * matches as part of the name regardless of case, or as the syllables' initials.
 */
package com.teldadex.sdk.uikit.team.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitialsNameMatcherTest {

    private final InitialsNameMatcher matcher = new InitialsNameMatcher();

    @Test
    public void matchesNameOrPinyinInitials() {
        assertTrue(matcher.matches("SAN", "Zhang San", null));
        assertTrue(matcher.matches("zs", "张三", Arrays.asList("Zhang", "san")));
        // The empty syllable gives no initial, so the remaining syllables still spell ls.
        assertTrue(matcher.matches("ls", "李四", Arrays.asList("", "li", "si")));
        assertFalse(matcher.matches("ww", "张三", Arrays.asList("zhang", "san")));
        assertFalse(matcher.matches("a", null, null));
    }
}
