package com.teldadex.shanghui.file.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.FileIxteRoFragment;

/**
 * 选择要发送的文件。选中的路径以 "EXTRA_DATA_PATH" 返回给调用者。
 */
public class FileBrowserActivity extends UI {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileBrowserActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
        // FileIxteRoFragment goes into R.id.container and sets the result itself.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        addFragment(new FileIxteRoFragment());
    }
}
