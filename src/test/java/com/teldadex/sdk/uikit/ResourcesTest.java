/*
 * Checks the app's resources under Robolectric. Every layout file in the module must resolve to a
 * layout id and inflate. Every id pinned in public.xml must equal the constant of that name in
 * StringResources or ArrayResIds, and must resolve back to that name. Both tests read files by
 * relative path, so they need the module directory as the working directory.
 */
package com.teldadex.sdk.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyLayoutInflates() {
        // AppCompat widgets need an AppCompat theme to inflate, so every layout is inflated
        // through a themed context.
        Context themed = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(themed);
        String[] layouts = new File("src/main/res/layout").list();
        assertNotNull(layouts);
        for (String file : layouts) {
            // The resource name is the file name without its extension, e.g. "main.xml" gives
            // "main", which getIdentifier then looks up as a layout.
            String name = file.substring(0, file.length() - ".xml".length());
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertNotEquals(name, 0, id);
            // A throwaway FrameLayout lets the root get its layout params, and attachToRoot false
            // keeps it detached. A layout that throws while inflating fails here, with its name in
            // the message.
            assertNotNull(name, inflater.inflate(id, new FrameLayout(themed), false));
        }
    }

    /** The numeric ids the code holds in StringResources and ArrayResIds name the resources they mean. */
    @Test
    public void pinnedIdsResolveToTheirResources() throws Exception {
        Resources res = context.getResources();
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        // The pattern expects the attributes in the order type, name, id. Entries written in
        // another order are not matched, and the count check at the end catches that.
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
        int count = 0;
        while (m.find()) {
            // Any type other than "string" is looked up in ArrayResIds.
            Class<?> holder = m.group(1).equals("string") ? StringResources.class : ArrayResIds.class;
            int id = holder.getField(m.group(2)).getInt(null);
            assertEquals(Integer.parseInt(m.group(3), 16), id);
            assertEquals(m.group(2), res.getResourceEntryName(id));
            if (holder == ArrayResIds.class) {
                // Array ids must also load as typed arrays with at least one item.
                assertNotEquals(m.group(2), 0, res.obtainTypedArray(id).length());
            }
            count++;
        }
        // Pins the number of entries matched, so losing or adding a pinned id fails the test.
        assertEquals(59, count);
    }
}
