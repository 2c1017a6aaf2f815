package com.rallevik.teacher;

import com.rallevik.host.AppDriver;
import com.rallevik.server.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.ExternalResource;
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

    /** a rule that puts the server's data back after each test: {@code @Rule public final ExternalResource seed = keepSeed();} */
    protected static ExternalResource keepSeed() {
        return new ExternalResource() {
            private String seed;

            @Override
            protected void before() {
                seed = serverData().toJSONString();
            }

            @Override
            protected void after() {
                serverData().clear();
                serverData().putAll(JSON.parseObject(seed, Feature.OrderedField));
            }
        };
    }

    /** the server's data: a test sets what the server holds before the app asks */
    protected static com.alibaba.fastjson.JSONObject serverData() {
        return server.data();
    }

    /** logs the seeded teacher in from the login screen and follows to the home screen */
    protected MainActivity login() {
        return login(USER);
    }

    /** logs in under that login name, with the seeded teacher's password */
    protected MainActivity login(String user) {
        app.launch();
        app.type("loginNameText", user);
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
