package com.teldadex.shanghui.file.browser;

import android.content.Context;

import com.teldadex.sdk.uikit.adapter.base.ListDelegate;
import com.teldadex.sdk.uikit.support.adapter.BaseListAdapter;
import com.teldadex.sdk.uikit.support.adapter.ItemViewHolder;
import com.teldadex.sdk.uikit.support.adapter.ListAdapterDelegate;

import java.util.List;

/**
 * 文件浏览列表，每行的 ItemDelegate 由 ListDelegate 给出
 */
public class FileBrowserAdapter extends BaseListAdapter<FileBrowserAdapter.FileItem> {

    public FileBrowserAdapter(Context context, List<FileItem> items, final ListDelegate delegate) {
        super(context, items, new ListAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                return delegate.getViewTypeCount();
            }

            @Override
            public Class<? extends ItemViewHolder> getViewHolderClass(int position) {
                return delegate.getDelegateClass(position);
            }

            @Override
            public boolean isEnabled(int position) {
                return delegate.isItemEnabled(position);
            }
        });
    }

    /**
     * 文件或目录的名字和路径
     */
    public static class FileItem {
        private final String name;

        private final String path;

        public FileItem(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
