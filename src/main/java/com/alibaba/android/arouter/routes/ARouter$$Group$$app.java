/*
 * Fills the router's route table for the "app" group. loadInto puts one RouteMeta per activity
 * into the shared atlas. Each entry pairs the path callers navigate to with the activity class,
 * the same path in lower case, and the group name. It also carries an optional map from extra
 * parameter names to integer type codes, and two integer flags that are the same for every route
 * here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teldadex.sdk.uikit.session.activity.S2CMessageActivity;
import com.teldadex.shanghui.session.activity.DINGMsgBrowserActivity;
import com.teldadex.shanghui.session.activity.FileOnlinePreviewActivity;
import com.teldadex.shanghui.session.activity.FolderOnlinePreviewActivity;
import com.teldadex.shanghui.session.activity.WebBrowserActivity;
import com.teldadex.shanghui.session.activity.WebFileWordActivity;
import com.teldadex.shanghui.session.search.SearchMessageActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Keys are the exact paths callers use, case included. The parameter map names the extras
        // this activity declares: menu, title and url.
        atlas.put("/app/DINGMsgBrowserActivity", RouteMeta.build(RouteType.ACTIVITY, DINGMsgBrowserActivity.class, "/app/dingmsgbrowseractivity", "app", new HashMap<String, Integer>() {{
            put("menu", 8);
            put("title", 8);
            put("url", 8);
        }}, -1, -2147483648));
        atlas.put("/app/FileOnlinePreviewActivity", RouteMeta.build(RouteType.ACTIVITY, FileOnlinePreviewActivity.class, "/app/fileonlinepreviewactivity", "app", new HashMap<String, Integer>() {{
            put("title", 8);
            put("url", 8);
        }}, -1, -2147483648));
        atlas.put("/app/FolderOnlinePreviewActivity", RouteMeta.build(RouteType.ACTIVITY, FolderOnlinePreviewActivity.class, "/app/folderonlinepreviewactivity", "app", new HashMap<String, Integer>() {{
            put("title", 8);
            put("url", 8);
        }}, -1, -2147483648));
        // Routes given null declare no parameters. The key spells S2cMessageActivity while the
        // class is S2CMessageActivity, so callers must use the key's spelling.
        atlas.put("/app/S2cMessageActivity", RouteMeta.build(RouteType.ACTIVITY, S2CMessageActivity.class, "/app/s2cmessageactivity", "app", null, -1, -2147483648));
        atlas.put("/app/SearchMessageActivity", RouteMeta.build(RouteType.ACTIVITY, SearchMessageActivity.class, "/app/searchmessageactivity", "app", null, -1, -2147483648));
        atlas.put("/app/WebBrowserActivity", RouteMeta.build(RouteType.ACTIVITY, WebBrowserActivity.class, "/app/webbrowseractivity", "app", null, -1, -2147483648));
        atlas.put("/app/WebFileWordActivity", RouteMeta.build(RouteType.ACTIVITY, WebFileWordActivity.class, "/app/webfilewordactivity", "app", null, -1, -2147483648));
    }
}
