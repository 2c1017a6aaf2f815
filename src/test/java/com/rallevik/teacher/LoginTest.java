/*
 * Exercises the login screen end to end: a successful login that lands on the home screen and
 * removes a stored conversation from user 20009, a rejected password, a password with angle
 * brackets, and the login button's enabled state when the user name is empty. The rule built by
 * keepSeed wraps every test in this class.
 */
package com.rallevik.teacher;

import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {
    @Rule
    public final ExternalResource seed = keepSeed();

    @Test
    public void loginOpensHomeWithTheTeacherAndClearsAnotherUsersConversations() {
        // Saves login details for account 13800000009 and one chat row from user 20009 before
        // logging in; the last assertion expects that row to be gone afterwards.
        SpUtils.setLoginMsg(app.app(), "13800000009", PASSWORD);
        new ChatDBManager(app.app()).add("40002", "20009", "40002", "", "王妈妈", "", "", false, new Date(), "", "0", "0", "0",
                "1", "100", "0", false, "", "");
        login();
        assertEquals("李丽", app.text("tv_home_teacher"));
        assertEquals("大一班", app.text("selectClassTv"));
        assertEquals("阳光幼儿园", app.text("tv_home_org"));
        assertTrue(new ChatDBManager(app.app()).queryByFromUsrId("20009").isEmpty());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        app.launch();
        app.type("loginNameText", USER);
        app.type("passwordText", "000000");
        app.click("btnLogIn");
        assertEquals("用户名或密码错误", app.toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void aPasswordWithAngleBracketsLogsIn() {
        // Sets the first server person's password before launch, so the login only succeeds if the
        // brackets reach the server unchanged.
        serverData().getJSONArray("persons").getJSONObject(0).put("Password", "ab<cd>12");
        app.launch();
        app.type("loginNameText", USER);
        app.type("passwordText", "ab<cd>12");
        app.click("btnLogIn");
        // The wait calls app.next() whenever no activity is current, so it keeps advancing until
        // MainActivity is current or the wait gives up.
        assertTrue(app.await(() -> {
            if (app.current() == null) app.next();
            return app.current() instanceof MainActivity;
        }));
    }

    @Test
    public void anEmptyUserNameLeavesTheLoginButtonDisabled() {
        app.launch();
        app.type("loginNameText", "");
        app.type("passwordText", PASSWORD);
        assertFalse(app.find("btnLogIn").isEnabled());
    }
}
