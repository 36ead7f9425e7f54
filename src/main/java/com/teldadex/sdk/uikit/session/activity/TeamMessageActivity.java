/*
 * Team chat screen. The static starters build an intent carrying the team id, customization, an
 * optional class to go back to and an optional anchor message; onCreate reads the back class and
 * may send queued files after a delay. Every onResume fetches the team again and, if the screen is
 * still open, updates the title and hands the team to the TeamMessageFragment that
 * createMessageFragment made. Back navigation can then jump to the given class.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.session.fragment.TeamMessageFragment;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.Team;

import java.io.File;
import java.util.ArrayList;

/**
 * 群聊界面。标题为群名和人数；带 backToClass 启动时，返回键回到那个界面。
 */
public class TeamMessageActivity extends BaseMessageActivity {

    /**
     * Null when started without one; then back behaves normally.
     */
    private Class<? extends Activity> backToClass;

    public static void start(Context context, String tid, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        context.startActivity(buildIntent(context, tid, customization, backToClass, anchor));
    }

    /**
     * The files are sent to the team as image messages once the chat is shown.
     */
    public static void startWithFiles(Context context, String tid, SessionCustomization customization,
                                      Class<? extends Activity> backToClass, IMMessage anchor, ArrayList<String> extraFiles) {
        Intent intent = buildIntent(context, tid, customization, backToClass, anchor);
        intent.putExtra("extra_file", extraFiles);
        context.startActivity(intent);
    }

    /**
     * The same extras feed createMessageFragment, which passes the whole bundle to the fragment as
     * its arguments.
     */
    private static Intent buildIntent(Context context, String tid, SessionCustomization customization,
                                      Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        // The anchor key is left out when there is no anchor, so readers see it as absent rather
        // than null.
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, TeamMessageActivity.class);
        // SINGLE_TOP reuses this screen when it is already on top instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back under the same key buildIntent wrote.
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");
        // The fragment's panels exist only once it is attached, so the files wait a moment, as in
        // P2PMessageActivity.
        if (extraFiles != null) {
            // Each non-empty path becomes an image message for this team, named after its file;
            // empty paths are skipped and nothing is sent for them.
            getHandler().postDelayed(() -> {
                for (String path : extraFiles) {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        messageFragment.sendMessage(MessageBuilder.createImageMessage(account, SessionTypeEnum.Team, file, file.getName()));
                    }
                }
            }, 500);
        }
    }

    /**
     * The team is read again on every resume, so a name or membership changed on the team info
     * screen shows on return. The fragment's input panel exists by now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TeamDataCache.getInstance().fetchTeam(account, (success, team) -> {
            // A failed fetch, a null team or a screen closed while the fetch ran leaves the screen
            // as it is.
            if (success && team != null && !isActivityClosed()) {
                updateTeam(team);
            }
        });
    }

    private void updateTeam(Team team) {
        // Example title: a team named Dev with 12 members shows Dev(12). The cast to
        // TeamMessageFragment holds because createMessageFragment always builds that type.
        setTitle(team.getName() + "(" + team.getMemberCount() + ")");
        ((TeamMessageFragment) messageFragment).setTeam(team);
        // the members' mute flags, which the send check reads from the cache
        TeamDataCache.getInstance().fetchTeamMemberList(team.getId(), (success, members) -> { });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isFinishing is checked after super so the jump happens only when back really closed this
        // screen.
        if (backToClass != null && isFinishing()) {
            Intent intent = new Intent(this, backToClass);
            // CLEAR_TOP brings an existing instance of the target forward and removes the screens
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // Intents from buildIntent always carry extras, so the bundle is non-null for them.
        Bundle arguments = getIntent().getExtras();
        // The type key tells the fragment this is a team session; the account key already holds
        // the team id.
        arguments.putSerializable("type", SessionTypeEnum.Team);
        TeamMessageFragment fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(IdRes.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.nim_message_activity;
    }

    @Override
    protected void initViews() {
        setToolBar(IdRes.toolbar, new ToolbarOptions());
    }
}
