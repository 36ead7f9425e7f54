/*
 * Checks how the one-to-one chat draws each message kind the signed-in agent receives, and what a
 * tap on each row opens. Before each test the peer connects through LinkPeer, and the local
 * account logs in and opens the chat. receive has the peer send a message with given content and
 * attachment JSON through the server. last waits for the newest message of a type, and row draws
 * it through the adapter. Files that messages point at are first put on the server by upload, and
 * the peer is closed after each test.
 */
package com.teldadex.sdk.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.session.request.msg.MessageRequest;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.media.PlayVideoActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.SessionHelper;
import com.teldadex.shanghui.session.activity.FileDownloadActivity;
import com.teldadex.shanghui.session.activity.FileOnlinePreviewActivity;
import com.teldadex.shanghui.session.activity.FolderOnlinePreviewActivity;
import com.teldadex.shanghui.session.activity.WebBrowserActivity;
import com.teldadex.shanghui.session.extension.ChatHistoryAttachement;
import com.teldadex.shanghui.session.extension.RTSAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The rows of the message kinds kefu01 gets, mostly from lina on their one-to-one chat, and their taps. */
@RunWith(RobolectricTestRunner.class)
public class MessageRowsTest extends AppTestBase {

    /**
     * The peer connection is opened before each test and closed after it.
     */
    private LinkPeer lina;
    /**
     * The screen under test. teamNotificationRowTellsWhoJoined replaces it with a team chat.
     */
    private Activity chat;

    /** lina is online; kefu01 logs in and opens their chat as the app does. */
    @Before
    public void openChat() throws Exception {
        lina = LinkPeer.login("lina", "lina2024");
        login("kefu01", "kefu123");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat is started from a plain home activity, the same way the app opens it.
        SessionHelper.startP2PSession(home, "lina");
        chat = next(P2PMessageActivity.class);
    }

    @After
    public void closePeer() throws Exception {
        lina.close();
    }

    /** lina sends kefu01 a message of the type with its content and attachment JSON. */
    private void receive(MsgTypeEnum type, String content, String attach) throws Exception {
        // Each call uses a new uuid, sends as a one-to-one message to the local account, and names
        // the type by its enum name.
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(MsgMapCodec.TAG_UUID, UUID.randomUUID().toString());
        m.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
        m.put(MsgMapCodec.TAG_TO, "kefu01");
        m.put(MsgMapCodec.TAG_MSG_TYPE, type.name());
        m.put(MsgMapCodec.TAG_CONTENT, content);
        m.put(MsgMapCodec.TAG_ATTACH, attach);
        // A send the server refuses fails here, rather than in a later wait.
        assertEquals(200, lina.request(new MessageRequest(MessageRequest.CID_SEND, m)).getResCode());
    }

    /** A file lina uploaded: its download url. */
    private static String upload(String name, String content) {
        // The bytes go into the server's stored files, and the returned url is the address its
        // HTTP side serves for that name, so attachments can be fetched from it.
        server.state().putFile(name, content.getBytes(StandardCharsets.UTF_8));
        return server.http().fileUrl(name);
    }

    /** The last message of the type on the chat, once it is there. */
    private IMMessage last(MsgTypeEnum type) {
        ListView list = chat.findViewById(IdRes.messageListView);
        // The last matching item is kept in a one-element array that the polled lambda writes to.
        // The wait ends once any item of the type is present.
        IMMessage[] found = new IMMessage[1];
        waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof IMMessage && ((IMMessage) item).getMsgType() == type) {
                    found[0] = (IMMessage) item;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row the list draws for the message now. */
    private View row(IMMessage message) {
        ListView list = chat.findViewById(IdRes.messageListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The row is found with isTheSame rather than by a remembered index, so the lookup
            // holds however many messages arrive first.
            if (message.isTheSame((IMMessage) adapter.getItem(i))) {
                // Drawn fresh with no convertView, so the row shows the message's current state.
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row of " + message.getUuid());
    }

    /** Installs an app that views the scheme's data (of the type, if not null), as a device has. */
    private static void installViewer(String scheme, String type) throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // An activity with a VIEW filter for the scheme, and for the type when one is given, lets
        // intents of that scheme resolve to an installed activity.
        apps.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (type != null) {
            filter.addDataType(type);
        }
        apps.addIntentFilterForActivity(viewer, filter);
    }

    /** The texts of the row's content. */
    private static List<String> shown(View row) {
        return texts(row.findViewById(IdRes.message_item_content));
    }

    /** The address the screen's web page last loaded. */
    private static String loaded(Activity screen) {
        // Finds the screen's WebView in its decor view and returns the last address its shadow
        // recorded.
        return shadowOf(find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** Taps the row's content, past the double-tap window of the (test) clock's start. */
    private static void tapContent(View row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(IdRes.message_item_content).performClick();
        // Idles so the work the click posts, such as starting a screen, has run.
        idle();
    }

    @Test
    public void videoRowFetchesTheVideoAndPlaysIt() throws Exception {
        String url = upload("clip.mp4", "video bytes");
        // The attachment points at the uploaded url; a size of 11 matches the length of "video
        // bytes".
        receive(MsgTypeEnum.video, "视频", "{\"url\":\"" + url + "\",\"size\":11,\"name\":\"clip.mp4\",\"w\":320,\"h\":240,\"dur\":5000}");
        IMMessage video = last(MsgTypeEnum.video);
        // The video is fetched when it arrives, and the row is tapped only once its attachment
        // status is transferred.
        waitFor(() -> video.getAttachStatus() == AttachStatusEnum.transferred);
        tapContent(row(video));
        // The player screen receives the local path, and that file must hold the uploaded bytes.
        String path = nextIntent(WatchVideoActivity.class).getStringExtra(PlayVideoActivity.EXTRA_PATH);
        assertEquals("video bytes", Files.readString(Path.of(path)));
    }

    @Test
    public void audioRowPlaysTheClipFetchedOnArrival() throws Exception {
        receive(MsgTypeEnum.audio, "语音", "{\"url\":\"" + upload("voice.aac", "voice") + "\",\"size\":5,\"name\":\"voice.aac\",\"dur\":3000}");
        IMMessage audio = last(MsgTypeEnum.audio);
        // The row shows the duration in whole seconds followed by a double quote: a dur of 3000 ms
        // gives 3".
        assertEquals(List.of("3\""), shown(row(audio)));
        waitFor(() -> audio.getAttachStatus() == AttachStatusEnum.transferred);

        String clip = ((AudioAttachment) audio.getAttachment()).getPath();
        // The downloaded clip's path gets a 3000 ms duration, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
        tapContent(row(audio));
        // The clock is advanced 600 ms, so any delayed start has run before the player's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
        assertEquals(DataSource.toDataSource(clip), played[0].getDataSource());
    }

    @Test
    public void locationRowShowsTheAddressAndOpensTheMapApp() throws Exception {
        installViewer("geo", null);
        receive(MsgTypeEnum.location, "位置", "{\"lat\":31.23,\"lng\":121.47,\"address\":\"人民广场\"}");
        View row = row(last(MsgTypeEnum.location));
        // The location row shows only the address from the attachment.
        assertEquals(List.of("人民广场"), shown(row));
        tapContent(row);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent is a geo URI. It holds the coordinates, then a query with the coordinates
        // again and the URI-encoded address in parentheses.
        assertEquals("geo:31.23,121.47?q=31.23,121.47(" + Uri.encode("人民广场") + ")", map.getDataString());
    }

    @Test
    public void fileRowDownloadsTheFileThenOpensIt() throws Exception {
        // A handler for file URIs of any type is installed, so opening the saved file can start an
        // activity.
        installViewer("file", "*/*");
        receive(MsgTypeEnum.file, "文件", "{\"url\":\"" + upload("report.zip", "zip bytes") + "\",\"size\":9,\"name\":\"报表.zip\"}");
        IMMessage file = last(MsgTypeEnum.file);
        // Before download, the row shows the attachment's name, not the upload name, and the size
        // of 9 as "9B" with the not-downloaded label.
        assertEquals(List.of("报表.zip", "9B  未下载"), shown(row(file)));
        tapContent(row(file));
        FileDownloadActivity download = next(FileDownloadActivity.class);
        Button button = download.findViewById(R.id.download_btn);
        button.performClick();
        // The first press downloads. The button's label changes to the open-file text once the
        // download is done, and only then is the saved file read.
        waitFor(() -> "打开文件".equals(button.getText().toString()));
        String saved = ((FileAttachment) file.getAttachment()).getPathForSave();
        assertEquals("zip bytes", Files.readString(Path.of(saved)));
        // The second press opens the saved file through a VIEW intent that carries its file URI.
        button.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(saved)), open.getData());
    }

    @Test
    public void documentRowOpensTheOnlinePreview() throws Exception {
        // A .pdf name leads to the online preview, while the .zip above goes to the download
        // screen.
        receive(MsgTypeEnum.file, "文件", "{\"url\":\"" + upload("terms.pdf", "pdf") + "\",\"size\":3,\"name\":\"合同.pdf\"}");
        IMMessage file = last(MsgTypeEnum.file);
        tapContent(row(file));
        FileOnlinePreviewActivity preview = next(FileOnlinePreviewActivity.class);
        // The preview loads the configured preview url with the message uuid appended as
        // messageId.
        assertEquals(AppCache.getInstance().getFilePreviewUrl() + "&messageId=" + file.getUuid(), loaded(preview));
    }

    @Test
    public void fileWithoutExtensionOpensTheDownloadScreen() throws Exception {
        receive(MsgTypeEnum.file, "文件", "{\"url\":\"" + upload("LICENSE", "terms") + "\",\"size\":5,\"name\":\"LICENSE\"}");
        // A name with no extension goes to the download screen.
        tapContent(row(last(MsgTypeEnum.file)));
        next(FileDownloadActivity.class);
    }

    @Test
    public void documentAndFolderPreviewsFollowOnlyTheServersLinks() throws Exception {
        receive(MsgTypeEnum.file, "文件", "{\"url\":\"" + upload("terms.pdf", "pdf") + "\",\"size\":3,\"name\":\"合同.pdf\"}");
        tapContent(row(last(MsgTypeEnum.file)));
        FileOnlinePreviewActivity document = next(FileOnlinePreviewActivity.class);
        // A folder attachment carries folder true, a size of 0 and no url.
        receive(MsgTypeEnum.file, "文件夹", "{\"size\":0,\"name\":\"方案\",\"folder\":true}");
        IMMessage[] shared = new IMMessage[1];
        // The pdf message is already in the list, so the wait lasts until the newest file message
        // is the folder. The array keeps that message for the tap.
        waitFor(() -> ((FileAttachment) (shared[0] = last(MsgTypeEnum.file)).getAttachment()).isFolder());
        tapContent(row(shared[0]));
        FolderOnlinePreviewActivity folder = next(FolderOnlinePreviewActivity.class);
        // Both preview screens must load addresses under the server inside the page and keep
        // outside addresses out of it.
        for (Activity screen : List.of(document, folder)) {
            WebView view = find(screen.getWindow().getDecorView(), WebView.class);
            WebViewClient client = shadowOf(view).getWebViewClient();
            assertFalse(client.shouldOverrideUrlLoading(view, AppCache.getInstance().getServerAddress() + "/file/list"));
            assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.com/news"));
        }
    }

    @Test
    public void forwardedChatHistoryRowPreviewsAndShowsTheMessages() throws Exception {
        ChatHistoryAttachement history = new ChatHistoryAttachement();
        // The forwarded history is built from two text messages made locally and sent as the
        // custom message's attachment JSON.
        history.setMsgs(List.of(MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "订单号 1024"),
                MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "已退款")));
        receive(MsgTypeEnum.custom, "聊天记录", history.toJson(true));
        View row = row(last(MsgTypeEnum.custom));
        // Each line is prefixed with the display name of the local account, the sender of the
        // messages built here, followed by " : ".
        String me = UcUserInfoCache.getInstance().getUserDisplayName("kefu01");
        assertEquals(List.of("聊天记录", me + " : 订单号 1024", me + " : 已退款"), shown(row));
        tapContent(row);
        ChatHistoryMessageActivity forwarded = next(ChatHistoryMessageActivity.class);
        // The forwarded screen is checked once its texts include the last message.
        settle(() -> texts(forwarded).contains("已退款"));
        assertTrue(texts(forwarded).containsAll(List.of("聊天记录", "订单号 1024")));
    }

    @Test
    public void aChatHistoryRowDrawnInTheRowOfALongerOneShowsOnlyItsOwnLines() throws Exception {
        ChatHistoryAttachement history = new ChatHistoryAttachement();
        history.setMsgs(List.of(MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "一"),
                MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "二"),
                MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "三")));
        receive(MsgTypeEnum.custom, "三条记录", history.toJson(true));
        IMMessage three = last(MsgTypeEnum.custom);
        View row = row(three);
        // The same attachment object is reused with a single message for the second send.
        history.setMsgs(List.of(MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "四")));
        receive(MsgTypeEnum.custom, "一条记录", history.toJson(true));
        // Waits until the newest custom message is no longer the three-line one.
        waitFor(() -> !last(MsgTypeEnum.custom).isTheSame(three));
        ListView list = chat.findViewById(IdRes.messageListView);
        // The newest message is the adapter's last item.
        int one = list.getAdapter().getCount() - 1;
        assertEquals("一条记录", ((IMMessage) list.getAdapter().getItem(one)).getContent());
        // the list hands the row of the first to the second, as it does on scrolling
        String me = UcUserInfoCache.getInstance().getUserDisplayName("kefu01");
        // The three-line row is passed back in as convertView. The one-line message must then show
        // only its own line, so lines left over from the reused view must not remain.
        assertEquals(List.of("一条记录", me + " : 四"), shown(list.getAdapter().getView(one, row, list)));
    }

    @Test
    public void broadcastRowShowsItsCardAndOpensTheDetailPage() throws Exception {
        receive(MsgTypeEnum.broadcast, "周五下午停电检修", "{\"theme\":\"停电通知\",\"detailurl\":\"http://127.0.0.1/notice?id=7\"}");
        View row = row(last(MsgTypeEnum.broadcast));
        assertEquals(List.of("停电通知", "周五下午停电检修", "查看详情"), shown(row));
        // The see-detail link, not the row content, opens the detail page.
        row.findViewById(IdRes.broadcast_see_detail).performClick();
        WebBrowserActivity detail = next(WebBrowserActivity.class);
        assertEquals("停电通知", detail.getTitle().toString());
        // The page's title is the theme, and the detail url is loaded with clienttype=1 appended.
        assertEquals("http://127.0.0.1/notice?id=7&clienttype=1", loaded(detail));
    }

    @Test
    public void broadcastRowWithoutDetailPageHidesTheLinkOfTheRowItReuses() throws Exception {
        receive(MsgTypeEnum.broadcast, "周五下午停电检修", "{\"theme\":\"停电通知\",\"detailurl\":\"http://127.0.0.1/notice?id=7\"}");
        IMMessage first = last(MsgTypeEnum.broadcast);
        receive(MsgTypeEnum.broadcast, "周六放假", "{\"theme\":\"放假通知\"}");
        waitFor(() -> "周六放假".equals(last(MsgTypeEnum.broadcast).getContent()));
        ListView list = chat.findViewById(IdRes.messageListView);
        // The row drawn for the first broadcast, which has a detail link, is reused for the
        // second, which has none. Its texts must list only the theme and the content.
        View reused = list.getAdapter().getView(list.getAdapter().getCount() - 1, row(first), list);
        assertEquals(List.of("放假通知", "周六放假"), shown(reused));
    }

    @Test
    public void teamNotificationRowTellsWhoJoined() {
        Team team = createTeam("售后群", TeamTypeEnum.Advanced, "zhangwei");
        // A team chat opens in place of the one-to-one chat, and the peer is then added to the
        // team.
        SessionHelper.startTeamSession(chat, team.getId());
        chat = next(TeamMessageActivity.class);
        assertEquals(200, await(service(TeamService.class).addMembers(team.getId(),
                List.of(Collections.singletonMap("lina", MemberKindType.User)))).code);
        UcUserInfoCache names = UcUserInfoCache.getInstance();
        // The notification row names the local account as the one who changed members, then the
        // added peer.
        assertEquals(List.of(names.getUserDisplayName("kefu01") + " 变更了群成员：" + names.getUserDisplayName("lina")),
                shown(row(last(MsgTypeEnum.notification))));
    }

    @Test
    public void callRecordRowTellsWhoStartedTheCall() throws Exception {
        receive(MsgTypeEnum.avchat, "", "{\"creatorid\":\"lina\",\"creatorname\":\"李娜\",\"type\":\"VIDEO\",\"state\":\"Success\"}");
        // A video call record shows the creatorname from its attachment, even though the content
        // is empty.
        assertEquals(List.of("李娜向您发起了一个视频会议"), shown(row(last(MsgTypeEnum.avchat))));
    }

    @Test
    public void whiteboardAndSnapChatRecordsStayOffTheChat() throws Exception {
        // A whiteboard record and a custom record of type 2 are sent before a text. Once the text
        // shows, every listed item must be a text, so neither record got a row.
        receive(MsgTypeEnum.custom, "", new RTSAttachment((byte) 0).toJson(true));
        receive(MsgTypeEnum.custom, "", "{\"type\":2,\"data\":{}}");
        receive(MsgTypeEnum.text, "白板已关", null);
        last(MsgTypeEnum.text);
        ListAdapter adapter = ((ListView) chat.findViewById(IdRes.messageListView)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            assertEquals(MsgTypeEnum.text, ((IMMessage) adapter.getItem(i)).getMsgType());
        }
    }

    @Test
    public void guessRowShowsTheThrow() throws Exception {
        receive(MsgTypeEnum.custom, "", "{\"type\":1,\"data\":{\"value\":2}}");
        // A custom attachment of type 1 with value 2 is drawn as the single label below.
        assertEquals(List.of("剪刀!"), shown(row(last(MsgTypeEnum.custom))));
    }

    @Test
    public void otherCustomRowsShowTheirLabelsAndUnreadableOnesFallBack() throws Exception {
        // LinkedHashMap keeps the sending order, which is also the order the rows are expected in.
        // Each attachment is paired with the label its row should show, and the one that cannot be
        // parsed falls back to the unsupported-type text.
        Map<String, String> labels = new LinkedHashMap<>();
        labels.put("{\"type\":3,\"data\":{\"catalog\":\"ajmd\",\"chartlet\":\"ajmd010\"}}", "[贴图]");
        labels.put("{\"type\":5,\"data\":{\"topic\":\"团建地点\"}}", "[群投票]团建地点");
        labels.put("{\"type\":99,\"data\":{}}", "[自定义消息]");
        labels.put("{broken", "暂不支持的消息类型");
        for (String attach : labels.keySet()) {
            receive(MsgTypeEnum.custom, "", attach);
        }
        ListAdapter adapter = ((ListView) chat.findViewById(IdRes.messageListView)).getAdapter();
        // The shown texts are compared in full, so the wait lasts until every message is listed.
        waitFor(() -> adapter.getCount() == labels.size());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.addAll(shown(row((IMMessage) adapter.getItem(i))));
        }
        assertEquals(new ArrayList<>(labels.values()), shown);
    }
}
