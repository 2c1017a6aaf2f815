package com.rallevik.host;

import com.rallevik.server.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.nio.file.Paths;

/**
 * The start (not part of the app): the backend replacement on 127.0.0.1, then the app under
 * Robolectric, its host, driven by the typed commands of HostSession from the keyboard or a file.
 */
public class Host {
    public static void main(String[] args) {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 18932),
                Paths.get(System.getProperty("server.data", "stubs/server/data.json")));
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        // Robolectric leaves a non-daemon looper thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
