package com.rallevik.teacher;

import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.bean.LoginResponse;
import com.rallevik.teacher.service.LoginService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /** the XML service layer: CallPostService posts the envelope, Object2Xml reads the reply */
    @Test
    public void loginServiceChecksThePassword() {
        GlobleApplication.getInstance().url = "http://203.0.113.15:7005/Service";
        GlobalConstant.BASE_URL = GlobleApplication.getInstance().url;
        LoginResponse ok = LoginService.login(USER, PASSWORD);
        assertEquals("0000", ok.getRspCode());
        assertEquals("20001", ok.getPersonId());
        LoginResponse wrong = LoginService.login(USER, "000000");
        assertNotEquals("0000", wrong.getRspCode());
        assertEquals("用户名或密码错误", wrong.getRspInfo());
    }

    @Test
    public void loginOpensHomeWithTheTeacher() {
        login();
        assertEquals("李老师", app.text("tv_home_teacher"));
        assertEquals("大一班", app.text("selectClassTv"));
        assertEquals("阳光幼儿园", app.text("tv_home_org"));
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
    public void emptyUserNameIsRefused() {
        app.launch();
        app.type("loginNameText", "");
        app.type("passwordText", PASSWORD);
        assertFalse(app.find("btnLogIn").isEnabled());
    }
}
