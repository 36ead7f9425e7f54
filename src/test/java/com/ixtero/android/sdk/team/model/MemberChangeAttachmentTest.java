/*
 * Checks MemberChangeAttachment.fromJson. The "ids" array fills the targets, "groups" and
 * "departs" become lists, and "attach", a JSON object encoded as a string, becomes the extension
 * map. When "ids" is absent, the single "id" becomes the only target, and keys that are missing
 * leave their getters null.
 */
package com.ixtero.android.sdk.team.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MemberChangeAttachmentTest {

    @Test
    public void parsesMemberChangeNotification() {
        MemberChangeAttachment a = new MemberChangeAttachment();
        a.fromJson("{\"ids\":[\"li\",\"wang\"],\"id\":\"zhao\",\"groups\":[\"g1\"],"
                + "\"departs\":[\"d1\",\"d2\"],\"attach\":\"{\\\"reason\\\":\\\"invite\\\",\\\"n\\\":2}\"}");
        // "id" is also present, but when "ids" is given the targets are exactly that list.
        assertEquals(Arrays.asList("li", "wang"), a.getTargets());
        assertEquals(Collections.singletonList("g1"), a.getGroups());
        assertEquals(Arrays.asList("d1", "d2"), a.getDeparts());
        assertEquals("invite", a.getExtension().get("reason"));
        // Only the numeric value is asserted, through Number, because the parsed numeric type is
        // not pinned down.
        assertEquals(2, ((Number) a.getExtension().get("n")).intValue());
    }

    @Test
    public void singleIdBecomesOneTargetAndMissingKeysStayUnset() {
        MemberChangeAttachment a = new MemberChangeAttachment();
        a.fromJson("{\"id\":\"zhao\"}");
        assertEquals(Collections.singletonList("zhao"), a.getTargets());
        assertNull(a.getGroups());
        assertNull(a.getDeparts());
        assertNull(a.getExtension());
    }
}
