/*
 * Drives the app's messaging screens end to end against the test base's local server and the chat
 * SDK's in-memory state: conversation list, contacts, one-to-one and group chats, chat and group
 * settings, notifications, and two screens opened directly with hand-built intents. Most tests
 * start from openMessages, which logs in and opens the messages screen from the home menu. Results
 * are checked in three places: rendered views, the SDK's conversations and groups, and the
 * ChatDBManager rows stored for user 20001. Incoming traffic is produced with app.say, naming a
 * sender id and, for group messages, a group id.
 */
package com.rallevik.teacher.commun;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.ChatImageBean;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.newbeans.GroupMember;
import com.rallevik.teacher.works.views.ContactsSortModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 消息：会话、通讯录、单聊和群聊、聊天设置和群设置，从首页进入，对着本地服务和聊天服务 */
public class ChatJobsTest extends AppTestBase {

    /** 登录后从首页的“消息”进入会话列表 */
    private void openMessages() {
        login();
        // The fourth home-menu tile, at index 3, leads to the messages screen; app.next then
        // follows the started activity.
        app.row("mainMenuGv", 3, false);
        app.next();
        assertTrue(app.current() instanceof CommunicationAcitivity);
    }

    /** 列表第 i 行的视图 */
    private View row(String listId, int i) {
        AdapterView<?> list = (AdapterView<?>) app.find(listId);
        // Builds a fresh view from the adapter with no recycled view, so rows scrolled off screen
        // can still be read. The result reflects the adapter's current data, not the view on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 会话列表各行显示的名字 */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < app.rows("communication_list"); i++) names.add(text(row("communication_list", i), R.id.communication_name));
        return names;
    }

    private void openConversation(String name) {
        // If the name is absent, indexOf gives -1 and that index is passed to the list unchanged.
        app.row("communication_list", names().indexOf(name), false);
        app.next();
        assertTrue(app.current() instanceof ChitChatActivity);
    }

    private static List<EMMessage> history(String id) {
        return EMChatManager.getInstance().getConversation(id).getAllMessages();
    }

    private ChatHistoryEntity conversation(String toId) {
        // Reads the stored conversation row between the logged-in user 20001 and toId, holding
        // fields such as noread, isBlock, stuId and ToName.
        return new ChatDBManager(app.app()).queryHistoryById("20001", toId);
    }

    private static EMGroup group(String id) {
        // Linear search over the SDK's cached groups; null means the group was dissolved or left.
        for (EMGroup g : EMGroupManager.getInstance().getAllGroups()) if (g.getGroupId().equals(id)) return g;
        return null;
    }

    /** 通讯录 → 某个孩子的家长 → 联系人详情 */
    private void openParentCard(String child) {
        open("titleRigthBtn", ContactsListActivity.class);
        ListAdapter a = ((ListView) app.find("list")).getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // The loop does not stop at a match, so a repeated child name would click every
            // matching row before the single app.next below.
            if (!child.equals(((ContactsSortModel) a.getItem(i)).getName())) continue;
            ((ListView) app.find("list")).setSelection(i); // the row on the screen
            // The row is scrolled into view and the layout settled before it is clicked.
            app.settle();
            app.row("list", i, false);
        }
        app.next();
        assertTrue(app.current() instanceof AddressBookDetailsActivity);
    }

    @Test
    public void aParentsMessageBecomesAConversationWithTheChildsNameUnreadUntilOpened() {
        openMessages();
        assertTrue(names().containsAll(List.of("大一班", "中二班")));
        // A null group id makes this a one-to-one message from parent 40002, which must appear as
        // a new conversation named after the child's parent.
        app.say(serverData(), "40002", null, "明天请假一天");
        assertTrue(app.await(() -> names().contains("王小红的家长")));
        View row = row("communication_list", names().indexOf("王小红的家长"));
        assertEquals("明天请假一天", text(row, R.id.communication_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.communication_unread).getVisibility());

        openConversation("王小红的家长");
        assertEquals("王妈妈", app.text("titleText"));
        assertEquals("明天请假一天", text(row("chat_list", app.rows("chat_list") - 1), R.id.chat_item_content));
        app.back();
        // The row is rebuilt after returning, because the view fetched before opening the chat
        // still shows the old unread state.
        row = row("communication_list", names().indexOf("王小红的家长"));
        assertEquals(View.GONE, row.findViewById(R.id.communication_unread).getVisibility());
        // Opening the chat must also reset the stored unread count, not only hide the badge.
        assertEquals("0", conversation("40002").noread);
    }

    @Test
    public void contactsListTheOrgsStaffAndParentsByPinyinAndACardCallsOrStartsAChat() {
        openMessages();
        open("titleRigthBtn", ContactsListActivity.class);
        ListAdapter a = ((ListView) app.find("list")).getAdapter();
        // One contact row per person on the server, so no person may be dropped or duplicated.
        assertEquals(serverData().getJSONArray("persons").size(), a.getCount());
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) letters.add(((ContactsSortModel) a.getItem(i)).getSortLetters());
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        // The sort letters must already be in natural string order; sorting a copy and comparing
        // catches any row out of place.
        assertEquals(sorted, letters);
        assertEquals("通讯录", app.text("titleText"));
        app.click("返回");
        assertTrue(app.current() instanceof CommunicationAcitivity);

        openParentCard("刘小雨");
        assertEquals("刘爸爸", app.text("Parents_name"));
        assertEquals("(爸爸)", app.text("Parents_call"));
        // The class label is filled in later than the name, hence the wait.
        assertTrue(app.await(() -> "(中二班)".equals(app.text("student_class"))));
        app.click("making_a_call");
        Intent call = shadowOf(app.current()).getNextStartedActivity();
        assertEquals("tel:13900000004", call.getDataString());
        open("new_conversation", ChitChatActivity.class);
        assertEquals("刘爸爸", app.text("titleText"));
        // Starting a chat from a parent's card stores the child's id 30004 on the conversation
        // with parent 40004.
        assertEquals("30004", conversation("40004").stuId);
    }

    @Test
    public void groupChatSendsAndReceivesAndKeepsTheHistoryButNoEmptyMessage() {
        openMessages();
        openConversation("大一班");
        int before = history("g101").size();
        app.click("chat_send");
        // Pressing send with an empty input must leave the SDK history the same length.
        assertEquals("empty message is not sent", before, history("g101").size());

        app.type("chat_input", "今天下午三点接孩子");
        app.click("chat_send");
        // The new message sits at index before, right after the earlier history.
        EMMessage sent = history("g101").get(before);
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals("今天下午三点接孩子", CommonUtils.getMessageDigest(sent, app.app()));
        assertEquals("", app.text("chat_input"));

        app.say(serverData(), "40001", "g101", "好的，收到");
        View last = row("chat_list", app.rows("chat_list") - 1);
        assertEquals("张爸爸", text(last, R.id.chat_item_name));
        assertEquals("好的，收到", text(last, R.id.chat_item_content));

        app.back();
        openConversation("大一班");
        // Reopening must show the earlier messages plus the two from this test, the one sent and
        // the one received; the sent one at index before is labelled 我.
        assertEquals(before + 2, app.rows("chat_list"));
        assertEquals("我", text(row("chat_list", before), R.id.chat_item_name));
    }

    @Test
    public void aMessageWhileAwayIsCountedAndItsNotificationOpensTheChat() {
        login();
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.app().getPackageName(), 1, null);
        // Marking the app's process as background makes the app treat itself as not in front, so
        // an incoming message should raise a notification instead of only updating an open screen.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(away));
        app.say(serverData(), "20002", null, "下午开会");
        // Unread is already 1 right after the message; the sender's display name is filled in
        // asynchronously, hence the wait on ToName.
        assertEquals("1", conversation("20002").noread);
        assertTrue(app.await(() -> "王园长".equals(conversation("20002").ToName)));
        List<Notification> chats = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Only notifications whose text equals this message count, so any other notification
            // the app posts does not affect the size check.
            if ("下午开会".equals(String.valueOf(shadowOf(n).getContentText()))) chats.add(n);
        }
        assertEquals(1, chats.size());
        // The notification's pending intent must open the chat with the sender, identified by the
        // toId extra.
        Intent open = shadowOf(chats.get(0).contentIntent).getSavedIntent();
        assertEquals(ChitChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("20002", open.getStringExtra("toId"));
    }

    @Test
    public void chatSettingsShowTheRelationSearchAndClearTheHistory() {
        openMessages();
        openParentCard("赵小亮");
        open("new_conversation", ChitChatActivity.class);
        app.type("chat_input", "今天的作业是画画");
        app.click("chat_send");
        app.type("chat_input", "明天带水杯");
        app.click("chat_send");

        open("titleRigthBtn", ChatSettingActivity.class);
        assertTrue(app.await(() -> "(妈妈)".equals(app.text("Parents_call"))));
        open("search_history", ChatHistorySearchActivity.class);
        app.type("edit_search", "作业");
        app.click("search_btn");
        // The search matches message text, so of the two sent only the one containing 作业 is
        // listed.
        assertEquals(1, app.rows("list"));
        assertEquals("今天的作业是画画", text(row("list", 0), R.id.chat_search_content));
        app.back();

        open("clear_all_history", AlertDialog.class);
        app.click("确定");
        assertEquals("清空聊天记录成功！", app.toast());
        // Clearing must empty the SDK conversation for parent 40003 as well as the screen's list,
        // checked after going back.
        assertTrue(history("40003").isEmpty());
        app.click("返回");
        assertEquals(0, app.rows("chat_list"));
    }

    @Test
    public void groupSettingsShowTheMembersRemoveOneRenameTheGroupButNotToNothingAndDissolveIt() throws EaseMobException {
        openMessages();
        openConversation("中二班");
        open("titleRigthBtn", GrounpChatActivity.class);
        // Members load asynchronously; 4 rows are expected for group g102 before any change.
        assertTrue(app.await(() -> app.rows("set_group_gridview") == 4)); // the class's teachers and parents
        assertEquals("赵妈妈", text(row("set_group_gridview", 2), R.id.uName));
        // Row 2 (赵妈妈) is acted on with true instead of false, then the removal is confirmed; the
        // grid must shrink to 3 and the SDK group must lose member 40003.
        app.row("set_group_gridview", 2, true);
        app.next();
        app.click("确定");
        assertTrue(app.await(() -> app.rows("set_group_gridview") == 3));
        assertFalse(group("g102").getMembers().contains("40003"));
        open("set_group_name_txt", EditTextActivity.class);
        app.click("name_save_grounp");
        // Saving an empty name must show the prompt and leave the group name unchanged.
        assertEquals("请输入要修改的内容", app.toast());
        assertEquals("中二班", group("g102").getGroupName());
        app.type("edit_activity_edt", "中二班家长群");
        app.click("name_save_grounp");
        assertTrue(app.current() instanceof GrounpChatActivity);
        assertEquals("中二班家长群", app.text("set_group_name_txt"));
        // The new name is read back from the group server, not only from the screen.
        assertEquals("中二班家长群", EMGroupManager.getInstance().getGroupFromServer("g102").getGroupName());

        app.click("set_group_exit");
        assertEquals("解散群组成功！", app.toast());
        assertEquals(null, group("g102"));
    }

    @Test
    public void groupSettingsShowTheStoredDoNotDisturbSwitch() {
        openMessages();
        openConversation("中二班");
        // The mute flag is written straight to the database before the settings screen opens, so
        // the switch must come from stored state.
        new ChatDBManager(app.app()).updateIsblockById("20001", "g102", "1"); // muted in an earlier session
        open("titleRigthBtn", GrounpChatActivity.class);
        assertEquals(View.VISIBLE, app.find("setting_grounp_switch_block_msg").getVisibility());
        app.click("set_group_block");
        // One click flips the stored value from 1 to 0 and shows the unmuted switch.
        assertEquals("0", conversation("g102").isBlock);
        assertEquals(View.VISIBLE, app.find("setting_grounp_switch_unblock_msg").getVisibility());
    }

    @Test
    public void groupInfoShowsTheMembersBlocksUnblocksAndExits() {
        openMessages();
        // Opened directly with its extras rather than through the list, for group g101 as user
        // 20001.
        app.start(".commun.ChatGroupSettingActivity", "_toUserID=g101", "_fromUserID=20001", "_toUserName=大一班");
        assertTrue(app.await(() -> app.rows("gridview") == 3));
        List<String> members = new ArrayList<>();
        for (int i = 0; i < 3; i++) members.add(text(row("gridview", i), R.id.uName));
        // Names in the grid order the screen shows.
        assertEquals(List.of("李丽", "张小明", "王小红"), members);

        app.click("rl_switch_block_chatmsg");
        assertTrue(app.await(() -> "1".equals(conversation("g101").isBlock)));
        int before = history("g101").size();
        app.say(serverData(), "40001", "g101", "屏蔽时的消息");
        // While blocked, an incoming group message must not be added to the SDK history; after
        // unblocking, the next one adds exactly one.
        assertEquals(before, history("g101").size());
        app.click("rl_switch_block_chatmsg");
        assertEquals("0", conversation("g101").isBlock);
        app.say(serverData(), "40001", "g101", "解除后的消息");
        assertEquals(before + 1, history("g101").size());
        open("search_history", ChatHistorySearchActivity.class);
        assertTrue(app.await(() -> "张爸爸".equals(text(row("list", app.rows("list") - 1), R.id.chat_search_name))));
        app.back();

        app.click("Exit_group");
        // Leaving may either return to the messages screen or start it as a new activity, so
        // either outcome is accepted.
        assertTrue(app.await(() -> app.current() instanceof CommunicationAcitivity || app.next().contains("Communication")));
        assertEquals(null, group("g101"));
        assertFalse(names().contains("大一班"));
    }

    @Test
    public void aMemberCardDialsAndTheBigImageShowsWhichPicture() {
        GroupMember member = new GroupMember();
        member.setName("张爸爸");
        member.setPhone("13900000001");
        Intent card = new Intent(app.app(), GroupMemberInfoActivity.class).putExtra("groupMember", member);
        // Built directly by Robolectric from an intent holding only a name and phone, so the
        // screen depends on nothing else.
        GroupMemberInfoActivity info = Robolectric.buildActivity(GroupMemberInfoActivity.class, card).setup().get();
        assertEquals("张爸爸", ((TextView) info.findViewById(R.id.tv_role)).getText().toString());
        info.findViewById(R.id.mobileLayout).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        // performClick returns false when no click listener is set, so the landline row must not
        // react to a click.
        assertFalse(info.findViewById(R.id.telLayout).performClick());

        ArrayList<ChatImageBean> pictures = new ArrayList<>();
        for (String url : new String[] {"http://files.example/child.png", "http://files.example/parent.jpg"}) {
            ChatImageBean b = new ChatImageBean();
            b.setUrl(url);
            pictures.add(b);
        }
        Intent big = new Intent(app.app(), ShowBigImage.class).putExtra(ShowBigImage.PICTURE_URL, pictures).putExtra(ShowBigImage.PICTURE_POSITION, 1);
        ShowBigImage show = Robolectric.buildActivity(ShowBigImage.class, big).setup().get();
        // Position 1 is zero-based, so with two pictures the counter reads 2/2: position plus one
        // over the list size.
        assertEquals("2/2", ((TextView) show.findViewById(R.id.show_picture_txtview)).getText().toString());
        assertNotNull(show.findViewById(R.id.show_pic_viewpager));
    }
}
