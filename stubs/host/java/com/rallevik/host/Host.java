package com.rallevik.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start (not part of the app): HostSession starts the backend replacement on 127.0.0.1, then the
 * app under Robolectric, its host, driven by its typed commands from the keyboard or a file.
 */
public class Host {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon looper thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
