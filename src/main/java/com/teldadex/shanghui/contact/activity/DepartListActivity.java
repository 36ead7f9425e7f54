/*
 * Browses the department tree one level at a time: a horizontal breadcrumb of the path sits above
 * a frame holding DepartAndUserFragment pages. onCreate seeds the path with a root whose id
 * matches the first fragment's pid, and adds that fragment to the back stack under the root's
 * name. Deeper levels call addDepartPath and removeDepartPath as they open and close, and a
 * breadcrumb click pops the fragments back to that level's tag and trims the path to match. The
 * back key goes to whatever OnBackListener the shown level last set.
 */
package com.teldadex.shanghui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.contact.adapter.DepartPathAdapter;
import com.teldadex.shanghui.contact.fragment.DepartAndUserFragment;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构：逐级列出部门与人员，上方是当前部门的路径，点击路径中的部门回到那一级
 */
public class DepartListActivity extends UI {

    /**
     * What the back key does at the level shown; each level sets its own.
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * The root first, the department shown last. Every level is a back-stack entry named by its
     * department's name.
     */
    private final List<IxteRoDepartInfo> path = new ArrayList<>();

    private DepartPathAdapter pathAdapter;

    /**
     * Set by the shown level through setOnBackListener; onBackPressed calls it without a null
     * check, so a listener must be set before the back key is pressed.
     */
    private OnBackListener onBackListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DepartListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depart_list_activity);
        ToolbarOptions options = new ToolbarOptions();
        options.title = StoragePaths.departListName;
        setToolBar(R.id.toolbar, options);

        // The root's id "0" is the same value passed as pid to the first fragment, and its name
        // tags the first back-stack entry, so clicking the root in the breadcrumb pops to the top
        // level.
        IxteRoDepartInfo root = new IxteRoDepartInfo();
        root.setId("0");
        root.setName(StoragePaths.departListName);
        path.add(root);
        RecyclerView pathView = findViewById(R.id.rv_depart_path);
        pathView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new DepartPathAdapter(this, path);
        pathAdapter.setOnPathClickListener((view, position) -> {
            // The cast requires that the frame hold a DepartAndUserFragment.
            DepartAndUserFragment shown = (DepartAndUserFragment) getSupportFragmentManager().findFragmentById(R.id.depart_frame_layout);
            shown.popToTag(path.get(position).getName());
            // Keeps entries 0 to position; e.g. path [root, A, B, C] and a click on A (position 1)
            // leaves [root, A].
            path.subList(position + 1, path.size()).clear();
            pathAdapter.notifyDataSetChanged();
        });
        pathView.setAdapter(pathAdapter);

        Bundle arguments = new Bundle();
        arguments.putString("pid", "0");
        DepartAndUserFragment fragment = new DepartAndUserFragment();
        fragment.setArguments(arguments);
        // Naming the entry after the root gives popToTag a target for the top level.
        getSupportFragmentManager().beginTransaction().add(R.id.depart_frame_layout, fragment)
                .addToBackStack(root.getName()).commit();
    }

    @Override
    public void onBackPressed() {
        onBackListener.onBack();
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }

    public void addDepartPath(IxteRoDepartInfo depart) {
        // The opened department becomes the deepest level, shown last in the breadcrumb.
        path.add(depart);
        pathAdapter.notifyDataSetChanged();
    }

    public void removeDepartPath(IxteRoDepartInfo depart) {
        // Searches from the end and stops at index 1, so the root is never removed and only the
        // deepest match goes; e.g. [root, A, B] minus B leaves [root, A], and a department not in
        // the path changes nothing.
        for (int i = path.size() - 1; i > 0; i--) {
            if (path.get(i).getId().equals(depart.getId())) {
                path.remove(i);
                break;
            }
        }
        pathAdapter.notifyDataSetChanged();
    }
}
