/*
 * Chat room tab that looks up a ChatRoomsFragment by id in the activity's fragment manager once
 * views are set up, and passes tab refreshes on to it.
 */
package com.teldadex.shanghui.main.fragment;

import androidx.fragment.app.FragmentManager;

import com.teldadex.shanghui.R;
import com.teldadex.shanghui.chatroom.fragment.ChatRoomsFragment;

public class ChatRoomListFragment extends MainTabFragment {
    private ChatRoomsFragment chatRoomsFragment;

    public ChatRoomListFragment() {
        setContainerId(R.layout.workbench_fragment);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Null until initViews has run, or when no fragment has that id.
        if (chatRoomsFragment != null) {
            chatRoomsFragment.refresh();
        }
    }

    @Override
    protected void initViews() {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        chatRoomsFragment = (ChatRoomsFragment) fragmentManager.findFragmentById(R.id.chat_rooms_fragment);
    }
}
