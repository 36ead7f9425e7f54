package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.auth.OnlineClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 多端登录：列出同一账号已登录的其他设备
 */
public class MultiportActivity extends UI {

    private static final String EXTRA_CLIENTS = "clients";

    /**
     * clients may be null when no multiport event has arrived; the list is then empty.
     */
    public static void start(Context context, List<OnlineClient> clients) {
        Intent intent = new Intent(context, MultiportActivity.class);
        if (clients != null) {
            intent.putExtra(EXTRA_CLIENTS, new ArrayList<>(clients));
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<OnlineClient> clients = (List<OnlineClient>) getIntent().getSerializableExtra(EXTRA_CLIENTS);
        List<String> rows = new ArrayList<>();
        if (clients != null) {
            for (OnlineClient client : clients) {
                rows.add(getString(R.string.multiport_logging) + getString(versionName(client.getClientType()))
                        + "  " + client.getOs() + "  " + client.getClientIp());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    /**
     * 1 Android and 2 iOS are the mobile version, 4 the PC one, anything else the web one.
     */
    private static int versionName(int clientType) {
        switch (clientType) {
            case 1:
            case 2:
                return R.string.mobile_version;
            case 4:
                return R.string.computer_version;
            default:
                return R.string.web_version;
        }
    }
}
