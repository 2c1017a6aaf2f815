package com.rallevik.host;

import com.rallevik.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The host's command loop (not part of the app). Commands, one a line:
 * tree | type ID TEXT | click ID | hold ID SECONDS | swipe ID left|right | scroll ID down|up | row ID N | longrow ID N | pull ID up|down |
 * next | back | start CLASS [key=value | key:TYPE=JSON ...] | answer FILE | toast | shot FILE | say FROM[@GROUP] TEXT | quit
 * (ID#N: the view N, from 0, among those with that id shown on the screen)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {
    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 18932),
                Paths.get(System.getProperty("server.data", "stubs/server/data.json")));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // native graphics looks up its JNI classes on first use; on a background thread that fails and aborts the JVM
        android.graphics.BitmapFactory.decodeFile(new File(System.getProperty("host.media", "stubs/media"), "photo1.png").getAbsolutePath());
        AppDriver app = new AppDriver();
        System.out.println("started " + app.launch().getClass().getName() + "; type commands (tree, type, click, hold, swipe, scroll, row, longrow, pull, next, back, start, answer, toast, shot, say, quit)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            if (w[0].matches("tree|toast|shot")) app.settle(); // each command lets the app's time pass (a running recording)
            try {
                switch (w[0]) {
                    case "tree": System.out.print(app.tree()); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "click": app.click(w[1]); break;
                    case "hold": app.hold(w[1], Integer.parseInt(w[2])); break;
                    case "swipe": app.swipe(w[1], w.length > 2 && w[2].equals("left")); break;
                    case "scroll": app.scroll(w[1], !(w.length > 2 && w[2].equals("up"))); break;
                    case "row": app.row(w[1], Integer.parseInt(w[2]), false); break;
                    case "longrow": app.row(w[1], Integer.parseInt(w[2]), true); break;
                    case "pull": app.pull(w[1], w.length > 2 && w[2].equals("up")); break;
                    case "next": System.out.println(app.next()); break;
                    case "back": app.back(); break;
                    case "start":
                        String[] rest = w.length > 2 ? w[2].split("\\s+(?=\\w+[:=])") : new String[0]; // a value may hold spaces
                        app.start(w[1], Arrays.stream(rest).filter(s -> s.contains("=")).toArray(String[]::new));
                        break;
                    case "answer": System.out.println(app.answer(new File(w[1]))); break;
                    case "toast": System.out.println("toast: " + app.toast()); break;
                    case "shot": app.shot(new File(w[1])); System.out.println("saved " + w[1]); break;
                    case "say": // say FROM[@GROUP] TEXT: the chat service delivers a message from another user
                        String[] f = w[1].split("@");
                        app.say(server.data(), f[0], f.length > 1 ? f[1] : null, w.length > 2 ? w[2] : "");
                        break;
                    case "quit": return;
                    default: System.out.println("unknown command " + w[0]);
                }
            } catch (Exception | Error e) {
                System.out.println("error: " + e);
            }
            System.out.println("on " + (app.current() == null ? "-" : app.current().getClass().getName()));
        }
    }
}
