package com.rallevik.teacher.chaui.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** 会话记录：按聊天界面的用法保存、读回，切换用户时清空 */
@RunWith(RobolectricTestRunner.class)
public class ChatDBManagerTest {

    private void openChat(ChatDBManager db, String stuId) {
        // 同通讯录详情页"发消息"
        db.add("p2", "t1", "p2", "", "王老师", "", "icon2", false, new Date(), "", "0", "0", "0",
                "1", "100", "0", false, "13800000000", "", stuId, "小明", "icon2");
    }

    @Test
    public void conversationIsSavedOnceAndUpdatedByPeer() {
        ChatDBManager db = new ChatDBManager(RuntimeEnvironment.getApplication());
        openChat(db, "s1");
        openChat(db, "s1");
        assertEquals(1, db.queryByFromUsrId("t1").size());
        assertNull(db.queryHistoryById("t1", "p2", "s9"));

        db.updateNoreadMessageByUserID("t1", "p2", "1");
        db.updateIsblockById("t1", "p2", "1");
        db.updateContentById("t1", "p2", "你好");
        db.updateTonameAndIconById("p2", "王芳", "icon3", "", "0571-1");
        ChatHistoryEntity e = db.queryHistoryById("t1", "p2", "s1");
        assertEquals("1", e.noread);
        assertEquals("1", e.isBlock);
        assertEquals("你好", e.LastText);
        assertEquals("王芳", e.ToName);
        assertEquals("icon3", e.ToIcon);
        assertEquals("0571-1", e.tel);
        assertEquals("13800000000", e.phone);
        assertEquals("小明", e.stuName);

        db.deleteMessageByUserID("t1", "p2");
        assertNull(db.queryHistoryById("t1", "p2"));
    }

    @Test
    public void switchingUserClearsHistory() {
        ChatDBManager db = new ChatDBManager(RuntimeEnvironment.getApplication());
        openChat(db, "s1");
        db.add("p3", "t1", "p3", "", "李家长", "", "", false, new Date(), "", "0", "0", "0", "1",
                "200", "0", false, "", "");
        assertEquals("p3", db.queryByFromUsrId("t1").get(0).ToId);

        // 登录时发现换了用户
        new ChatDBManager(RuntimeEnvironment.getApplication()).clear();
        assertTrue(db.queryByFromUsrId("t1").isEmpty());
    }
}
