/*
 * Shows a side drawer menu as a vertical list built from two parallel resource arrays, one of
 * icons and one of names. Taps are reported by position to the hosting OnLineMessageActivity.
 */
package com.teldadex.sdk.uikit.session.fragment;

import android.content.res.TypedArray;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.ArrayResIds;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.databinding.FragmentMessageMenuBinding;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.bean.MessageMenuItem;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.sdk.uikit.session.binder.MenuItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧拉菜单
 */
public class MessageMenuFragment extends BaseUIFragment<FragmentMessageMenuBinding> {

    MultiTypeAdapter adapter;
    List<MessageMenuItem> menuItems;
    /**
     * Both arrays are static, so every instance of this fragment shares the arrays from the most
     * recent loadData.
     */
    static int[] menuIcons;
    static String[] menuNames;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_message_menu;
    }

    @Override
    protected void initViews() {
        menuItems = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        // The adapter holds this same list, so loadData only has to fill menuItems and then call
        // notifyDataSetChanged.
        adapter.setItems(menuItems);
        adapter.register(MessageMenuItem.class, new MenuItemBinder(new MenuItemClickListener()));
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // The integer values of menu_icons only supply the loop count; the drawable ids come from
        // the TypedArray. menu_names needs at least as many entries, or the menuNames[x] lookup
        // goes out of bounds.
        menuIcons = getResources().getIntArray(ArrayResIds.menu_icons);
        menuNames = getResources().getStringArray(ArrayResIds.menu_names);
        TypedArray icons = getResources().obtainTypedArray(ArrayResIds.menu_icons);
        for (int x = 0; x < menuIcons.length; x++) {
            // getResourceId returns the fallback 0 when an entry is not a resource reference.
            int id = icons.getResourceId(x, 0);
            MessageMenuItem item = new MessageMenuItem(id, menuNames[x]);
            menuItems.add(item);
        }
        // The TypedArray is released once every id has been copied into an item.
        icons.recycle();
        adapter.notifyDataSetChanged();
    }


    class MenuItemClickListener implements BinderClickListener<MessageMenuItem> {

        /**
         * The cast requires the host to be OnLineMessageActivity. Items are added in array order,
         * so the position equals the index in both resource arrays.
         */
        @Override
        public void onItemClick(int position, MessageMenuItem item) {
            ((OnLineMessageActivity) getActivity()).onDrawerItemSelected(position);
        }
    }
}
