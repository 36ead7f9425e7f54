/*
 * Lets the user pick a file and returns its path to the hosting activity. When the view is
 * created, it lists the entries of the download directory together with those of the file
 * directory: folders first, then by name ignoring case. Tapping a folder reloads the list from
 * that folder, still merged with the file directory. Tapping a readable file sets RESULT_OK with
 * the path under "EXTRA_DATA_PATH" and finishes the activity. The items list is shared by the
 * adapter and the row click listener, and each load rebuilds it in place and installs a new
 * adapter.
 */
package com.teldadex.shanghui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.adapter.base.ItemDelegate;
import com.teldadex.sdk.uikit.adapter.base.ListDelegate;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.browser.FileBrowserAdapter;
import com.teldadex.shanghui.file.browser.FileBrowserAdapter.FileItem;
import com.teldadex.shanghui.file.browser.FileItemDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * As the ListDelegate, it gives every row FileItemDelegate with a single view type, and every row
 * is enabled.
 */
public class FileIxteRoFragment extends TFragment implements ListDelegate {
    private static final String primaryDir = StoragePaths.DOWNLOAD_DIR;
    private static final String secondaryDir = StoragePaths.FILE_DIR;

    /**
     * fileNames and filePaths are replaced at the start of each load and kept index-aligned, so
     * entry i of each describes the same file.
     */
    private ArrayList<String> fileNames = null;
    private ArrayList<String> filePaths = null;

    private ListView listView;

    /**
     * The adapter and the click listener both read this same list object. Clearing and refilling
     * it keeps click positions matching the rows shown.
     */
    private List<FileItem> items = new ArrayList<>();

    public FileIxteRoFragment() {
        setContainerId(R.id.container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_ixtero_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * findViews must run before loadDirectory, because loadDirectory sets the adapter and click
     * listener on listView.
     */
    private void initData() {
        findViews();
        loadDirectory(primaryDir);
    }

    private void findViews() {
        listView = (ListView) findView(R.id.file_list);
    }

    /**
     * Whatever dirPath is, the entries of secondaryDir are always listed with those of dirPath,
     * so opening a subfolder still shows secondaryDir's files. Missing directories are created
     * first.
     */
    private void loadDirectory(final String dirPath) {
        fileNames = new ArrayList<>();
        filePaths = new ArrayList<>();
        File mf = new File(dirPath);
        if (!mf.exists()){
            mf.mkdirs();
        }
        File[] files = mf.listFiles();

        File file = new File(secondaryDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] secondaryFiles = file.listFiles();

        // If neither directory can be listed, the method returns with fileNames and filePaths
        // already emptied. The earlier items and adapter stay on screen.
        if (secondaryFiles == null && files == null) {
            return;
        }

        List<File> mFileList = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                mFileList.add(files[i]);
            }
        }
        if (secondaryFiles != null) {
            for (int i = 0; i < secondaryFiles.length; i++) {
                mFileList.add(secondaryFiles[i]);
            }
        }

        // Folders always sort before files, and names within each group compare ignoring case. For
        // example, folder "Zed" comes before file "a.txt", and "A.doc" comes before "b.pdf".
        Collections.sort(mFileList, new Comparator<File>() {
            public int compare(File file1, File file2) {
                if(file1.isDirectory()&&file2.isFile())
                    return -1;
                if(file1.isFile()&&file2.isDirectory())
                    return 1;
                return file1.getName().compareToIgnoreCase(file2.getName());
            }
        });

        // Rows follow the sorted mFileList; fileNames and filePaths stay index-aligned for the
        // loop below.
        for (File f : mFileList) {
            fileNames.add(f.getName());
            filePaths.add(f.getPath());
        }

        // Clearing the list before refilling stops entries from the previous folder staying behind
        // the new ones.
        items.clear();

        for (int j = 0; j < fileNames.size(); j++) {
            items.add(new FileItem(fileNames.get(j), filePaths.get(j)));
        }

        listView.setItemsCanFocus(true);
        // A new adapter is built on every load, so the list is redrawn from the refilled items.
        final FileBrowserAdapter fileEfficientAdapter = new FileBrowserAdapter(getActivity(), items, this);
        listView.setAdapter(fileEfficientAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem item = items.get(position);
                final String fp = item.getPath();
                File f = new File(fp);
                // A missing or unreadable entry only shows a warning toast and leaves the current
                // list in place.
                if (f.exists() && f.canRead()) {
                    if (f.isDirectory()) {
                        // A folder is opened by calling loadDirectory again, which rebuilds items,
                        // the adapter and this listener for that folder.
                        loadDirectory(fp);
                    } else {
                        finishWithPath(fp);
                    }
                } else {
                    ToastHelper.showWarningRes(R.string.no_permission);
                }
            }
        });
    }

    private void finishWithPath(String path) {
        Intent intent = new Intent();
        // The picked path is returned to the caller in the result intent under this key.
        intent.putExtra("EXTRA_DATA_PATH", path);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public Class<? extends ItemDelegate> getDelegateClass(int viewType) {
        return FileItemDelegate.class;
    }

    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
