package com.teldadex.shanghui.file.browser;

import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.adapter.base.ItemDelegate;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.FileIconHelper;

import java.io.File;

/**
 * 文件浏览列表的一行：图标和名字，目录显示文件夹图标
 */
public class FileItemDelegate extends ItemDelegate {

    private TextView nameView;

    private ImageView iconView;

    @Override
    protected int getLayoutId() {
        return R.layout.file_folder_adapter;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.tv_item_folderName);
        iconView = (ImageView) findView(R.id.iv_item_check);
    }

    @Override
    protected void bind(Object item) {
        FileBrowserAdapter.FileItem fileItem = (FileBrowserAdapter.FileItem) item;
        nameView.setText(fileItem.getName());
        iconView.setImageResource(new File(fileItem.getPath()).isDirectory()
                ? R.drawable.file_ic_detail_folder : FileIconHelper.getDetailIcon(fileItem.getName()));
    }
}
