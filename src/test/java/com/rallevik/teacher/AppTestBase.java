package com.rallevik.teacher;

import com.rallevik.host.AppDriver;
import com.rallevik.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

/** Runs the app from its start against the backend replacement (the JVM's proxy points at it). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER = "13800000001";
    protected static final String PASSWORD = "123456";
    private static BackendServer server;
    protected final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(Integer.getInteger("server.port"), Paths.get(System.getProperty("server.data")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** the server's data: a test sets what the server holds before the app asks */
    protected static com.alibaba.fastjson.JSONObject serverData() {
        return server.data();
    }

    /** logs the seeded teacher in from the login screen and follows to the home screen */
    protected MainActivity login() {
        app.launch();
        app.type("loginNameText", USER);
        app.type("passwordText", PASSWORD);
        app.click("btnLogIn");
        assertTrue("home screen", app.await(() -> {
            if (app.current() == null) app.next();
            return app.current() instanceof MainActivity;
        }));
        return (MainActivity) app.current();
    }

    /** clicks and follows to the screen it opens */
    protected <T> T open(String id, Class<T> screen) {
        app.click(id);
        app.next();
        assertTrue(screen.getSimpleName(), screen.isInstance(app.current()));
        return screen.cast(app.current());
    }
}
