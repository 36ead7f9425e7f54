/*
 * Checks that messages held for an offline customer are filtered by the rules in their extension
 * JSON once that customer logs in. A customer team with chenjie and lina is created, five messages
 * go out from lina and kefu01, and only then does chenjie log in on screen.
 */
package com.teldadex.shanghui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.teldadex.shanghui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxteroApplicationTest extends AppTestBase {

    @Test
    public void incomingMessageFilterHidesWhatItsRulesHide() throws Exception {
        String team = server.state().teams().create("kefu01", TeamTypeEnum.Customer.getValue(), "售后客户群",
                List.of("chenjie", "lina")).value().id;
        // chenjie is a customer; all of this waits on the server until chenjie logs in
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024");
             LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            // The recipient list leaves out chenjie, so this message must not show.
            send(lina, "chenjie", SessionTypeEnum.P2P, "给别人的", "{\"toaccount\":\"kefu01,zhangwei\"}");
            // A message from one customer to a team of type 2 must stay hidden from chenjie,
            // another customer.
            send(lina, team, SessionTypeEnum.Team, "客户之间", "{\"role\":\"customer\",\"teamtype\":2}");
            // chenjie is on the exclude list, so this message is hidden.
            send(kefu01, "chenjie", SessionTypeEnum.P2P, "除了你", "{\"exclude\":\"lina,chenjie\"}");
            send(kefu01, "chenjie", SessionTypeEnum.P2P, "给你的", "{\"toaccount\":\"lina,chenjie\"}");
            send(kefu01, team, SessionTypeEnum.Team, "客服回复", "{\"role\":\"agent\",\"teamtype\":2}");
        }
        MainActivity main = loginOnScreen("chenjie", "cj888888");
        RecyclerView list = sessionList(main);
        settle(() -> list.getChildCount() == 2);
        assertEquals(List.of("售后客户群 (1)", "客服回复"), List.of(texts(list.getChildAt(0)).get(0), texts(list.getChildAt(0)).get(2)));
        assertEquals("给你的", texts(list.getChildAt(1)).get(2));
        // The 2 after 消息 matches the two messages that passed the filter.
        assertEquals(List.of("首页", "通讯录", "发布", "消息", "2", "我的", "发现", "联系人", "个人", "客服"), texts(main.findViewById(R.id.tabs)));
    }
}
