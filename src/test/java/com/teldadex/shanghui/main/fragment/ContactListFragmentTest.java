/*
 * Logs in and opens the contacts page. It checks that the fixed entries come first, followed by
 * the team categories the server supplies, and that tapping a category opens the team list for
 * that category.
 */
package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.activity.TeamListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest extends AppTestBase {

    @Test
    public void showsTheFixedEntriesAndTheServersTeamCategoriesAndOpensThem() throws Exception {
        MainActivity main = loginOnScreen("zhangwei", "zw123456");
        ContactListFragment page = page(main, 6);
        // Waits for the last server category, because the fixed entries are on screen before the
        // categories arrive.
        waitFor(() -> texts(page.getView()).contains("培训群"));
        assertEquals(List.of(StoragePaths.departListName, "讨论组", "我管理的群", "我加入的群", "客户群", "培训群"),
                texts(page.getView()));

        tapRow(page.getView(), "客户群");
        TeamListActivity customers = next(TeamListActivity.class);
        assertTrue(texts(customers).contains("客户群"));
    }
}
