package com.rallevik.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's driver (not part of the app): runs the app's activities under Robolectric the way the
 * device would, one stack of screens, and lets a person or a test type, click, follow started
 * screens, go back and answer pickers. Every action lets the app's background work settle.
 */
public class AppDriver {
    /** one screen on the stack, with the request code its parent asked a result for (-1: none) */
    static class Screen {
        ActivityController<? extends Activity> controller;
        int requestCode = -1;
        Activity activity() { return controller.get(); }
    }

    /** an intent the app sent outside itself (gallery, camera, dialer...) */
    static class External {
        Intent intent;
        Activity requester;
        int requestCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    private External external;

    public AppDriver() {
        // the device's media player plays every file: one second long, prepared at once
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** starts the manifest's LAUNCHER activity */
    public Activity launch() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's storage
        // the device's back camera and the quality it records in
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH, org.robolectric.shadows.ShadowCamcorderProfile.createProfile(
                60, android.media.CamcorderProfile.QUALITY_HIGH, android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264,
                2000000, 15, 640, 480, android.media.MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        // the device is on Wi-Fi; a receiver of connectivity changes is told so when it registers (the sticky broadcast)
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        if (info == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        main.setClassName(app(), info.activityInfo.name);
        return open(main, -1);
    }

    /** starts an activity of the manifest with extras: key=text, or key:TYPE=JSON (TYPE a class, or a list class with its element class in &lt;&gt;) */
    public Activity start(String className, String... extras) {
        Intent intent = new Intent().setClassName(app(), name(className));
        for (String kv : extras) {
            int eq = kv.indexOf('='), colon = kv.indexOf(':');
            if (colon < 0 || colon > eq) {
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
                continue;
            }
            String type = kv.substring(colon + 1, eq);
            int lt = type.indexOf('<');
            java.lang.reflect.Type t = lt < 0 ? type(type) : new com.alibaba.fastjson.util.ParameterizedTypeImpl(
                    new java.lang.reflect.Type[] {type(type.substring(lt + 1, type.length() - 1))}, null, type(type.substring(0, lt)));
            Object value = com.alibaba.fastjson.JSON.parseObject(kv.substring(eq + 1), t);
            if (value instanceof android.os.Parcelable) intent.putExtra(kv.substring(0, colon), (android.os.Parcelable) value);
            else intent.putExtra(kv.substring(0, colon), (java.io.Serializable) value);
        }
        return open(intent, -1);
    }

    /** a class name; one starting with a dot is in the app's package */
    private String name(String className) {
        return className.startsWith(".") ? app().getPackageName() + className : className;
    }

    private Class<?> type(String className) {
        try {
            return Class.forName(name(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + className);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent, int requestCode) {
        if (app().getPackageManager().resolveActivity(intent, 0) == null) { // a phone opens only what the manifest declares
            throw new IllegalStateException("refused: " + intent.getComponent().getClassName() + " is not declared in the manifest");
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Screen top = top();
            if (top != null && !top.activity().isFinishing()) top.controller.pause().stop();
            Screen s = new Screen();
            s.requestCode = requestCode;
            stack.add(s);
            s.controller = Robolectric.buildActivity(cls, intent);
            // a screen asked for a result knows its caller, as on a device
            if (requestCode >= 0 && top != null) shadowOf(s.controller.get()).setCallingActivity(top.activity().getComponentName());
            s.controller.setup();
            showSurfaces(s.activity().getWindow().getDecorView());
            settle();
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no such activity: " + intent.getComponent().getClassName());
        }
    }

    /** the device makes the surface of each shown SurfaceView (a camera preview) and tells its callbacks */
    private static void showSurfaces(View v) {
        if (v instanceof android.view.SurfaceView) {
            android.view.SurfaceHolder holder = ((android.view.SurfaceView) v).getHolder();
            for (android.view.SurfaceHolder.Callback c : new ArrayList<>(shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                c.surfaceCreated(holder);
                c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) showSurfaces(((ViewGroup) v).getChildAt(i));
    }

    public Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public Activity current() {
        Screen s = top();
        return s == null ? null : s.activity();
    }

    /** runs the main looper (and a little fake time) until no work is due for a while; background threads go on meanwhile */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle() || httpInFlight();
            looper.idleFor(Duration.ofMillis(100));
            if (current() != null) computeScroll(current().getWindow().getDecorView());
            if (runServices()) busy = true;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (closeFinished()) settle(); // the screen below resumes and may load again
    }

    /** true while a thread other than this one is in an HTTP exchange (the app's requests, image loads, uploads) */
    private static boolean httpInFlight() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith("sun.net.www.protocol.http.") || f.getClassName().equals("okhttp3.RealCall")) return true;
                // the app's own work on a running thread (a reply being parsed, a task in the background)
                if (e.getKey().getState() == Thread.State.RUNNABLE
                        && (f.getClassName().startsWith("com.rallevik.teacher.") || f.getClassName().startsWith("com.kids.commonframe."))) return true;
            }
        }
        return false;
    }

    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();

    /** starts the services the app asked for, as the device does (a running one gets the new intent); true if any */
    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean any = false;
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            android.app.Service s = services.get(name);
            if (s == null || shadowOf(s).isStoppedBySelf()) {
                try {
                    s = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), i).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("no such service: " + name);
                }
                services.put(name, s);
                shadowOf(app()).setComponentNameAndServiceForBindService(i.getComponent(), s.onBind(i));
            }
            s.onStartCommand(i, 0, 1);
            any = true;
        }
        return any;
    }

    /** what drawing a frame does for scrolling views (a pager's smooth scroll); the host draws no frames */
    private static void computeScroll(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
    }

    /** waits until the condition holds (settling in between), at most 20 s */
    public boolean await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity().isFinishing()) continue;
            ShadowActivity shadow = shadowOf(s.activity());
            stack.remove(i);
            s.controller.pause().stop().destroy();
            if (s.requestCode >= 0 && i > 0) {
                deliver(stack.get(i - 1).activity(), s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            changed = true;
        }
        Screen top = top();
        if (changed && top != null) {
            top.controller.restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return changed;
    }

    private void deliver(Activity to, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(to, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** follows the newest activity the app started; one outside the app is kept for answer() */
    public String next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            settle();
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null) return "nothing was started";
        Activity requester = current();
        int requestCode = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ShadowActivity.IntentForResult r = shadowOf(stack.get(i).activity()).peekNextStartedActivityForResult();
            if (r != null && r.intent.filterEquals(intent)) {
                requester = stack.get(i).activity();
                requestCode = shadowOf(requester).getNextStartedActivityForResult().requestCode;
                break;
            }
        }
        String pkg = intent.getComponent() == null ? intent.getPackage() : intent.getComponent().getPackageName();
        if (intent.getComponent() == null || !app().getPackageName().equals(pkg)) {
            external = new External();
            external.intent = intent;
            external.requester = requester;
            external.requestCode = requestCode;
            return "outside the app: " + intent;
        }
        open(intent, requestCode);
        return "now on " + current().getClass().getName();
    }

    /** answers the newest request outside the app with RESULT_OK and that file */
    public String answer(File file) throws Exception {
        if (external == null) next();
        if (external == null) return "no request outside the app";
        Intent data = new Intent().setData(Uri.fromFile(file));
        Object out = external.intent.getExtras() == null ? null : external.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
        if (out instanceof Uri && "file".equals(((Uri) out).getScheme())) {
            File target = new File(((Uri) out).getPath());
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            data.setData((Uri) out);
        }
        if (external.intent.getBooleanExtra("return-data", false)) {
            data.putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath()));
        }
        External e = external;
        external = null;
        if (e.requestCode >= 0) deliver(e.requester, e.requestCode, Activity.RESULT_OK, data);
        settle();
        return "answered " + e.intent.getAction();
    }

    /** the back key, down then up, to the front window that takes keys: a dialog, a focusable popup, else the screen (whose onBackPressed follows the up) */
    public void back() {
        View w = roots().stream().filter(r -> (((android.view.WindowManager.LayoutParams) r.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0).findFirst().get();
        w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** the windows of the front screen, newest first (its showing dialogs and popups), the screen last */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (current() == null) return roots;
        View decor = current().getWindow().getDecorView();
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w != decor && w.getVisibility() == View.VISIBLE && owner(w.getContext()) == current()) roots.add(0, w);
        }
        roots.add(decor);
        return roots;
    }

    /** the windows a tap reaches: the newest down to the first that takes every tap (a dialog, a focusable popup) */
    private List<View> front() {
        List<View> front = new ArrayList<>();
        for (View r : roots()) {
            front.add(r);
            if ((((android.view.WindowManager.LayoutParams) r.getLayoutParams()).flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) break;
        }
        return front;
    }

    /** the screen a window's context belongs to */
    private static android.content.Context owner(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
    }

    /** any view with that id (or, without one, that text) of the front screen's windows, shown or not */
    public View find(String idName) {
        int id = idOf(idName);
        if (id == 0) {
            for (View root : roots()) {
                View v = byText(root, idName);
                if (v != null) return v;
            }
            if (idName.matches("\\d+")) id = Integer.parseInt(idName); // an id the app sets in code
            else throw new IllegalArgumentException("no id or text " + idName);
        }
        for (View root : roots()) {
            View v = onScreen(root, id);
            if (v != null) return v;
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + current());
    }

    private int idOf(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        int android = app().getResources().getIdentifier(idName, "id", "android"); // as `tree` names it too (a list's `list`)
        return id != 0 && (android == 0 || roots().stream().anyMatch(r -> r.findViewById(id) != null)) ? id : android;
    }

    /** the view a finger reaches: ID or ID#N (N from 0 among the views with that id, or text, shown on the screen in the windows a tap reaches) */
    private View shown(String ref) {
        int hash = ref.lastIndexOf('#');
        String idName = hash > 0 ? ref.substring(0, hash) : ref;
        int n = hash > 0 ? Integer.parseInt(ref.substring(hash + 1)) : 0;
        List<View> front = front(), seen = new ArrayList<>();
        int id = idOf(idName);
        for (View root : front) collect(root, id, idName, seen);
        if (seen.isEmpty() && id == 0 && idName.matches("\\d+")) for (View root : front) collect(root, Integer.parseInt(idName), idName, seen); // an id set in code
        if (n < seen.size()) return seen.get(n);
        if (!seen.isEmpty()) throw new IllegalStateException("refused: " + seen.size() + " views " + idName + " are shown, no #" + n);
        View any = find(idName);
        if (roots().stream().anyMatch(r -> !front.contains(r) && isIn(any, r))) throw new IllegalStateException("refused: " + idName + " is under a showing dialog or popup");
        throw new IllegalStateException("refused: " + idName + " is not shown on the screen");
    }

    private static boolean isIn(View v, View root) {
        return v == root || v.getParent() instanceof View && isIn((View) v.getParent(), root);
    }

    /** the views shown on the screen with that id (0: with that text) */
    private static void collect(View v, int id, String text, List<View> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, out);
    }

    /** the first view with that id that is on the screen (a pager's other pages hold the same ids) */
    private static View onScreen(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** a shown view whose text is that text (items built in code, without an id) */
    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** types into a field, sets a number picker or a rating bar's stars */
    public void type(String idName, String text) {
        View v = enabled(shown(idName), idName);
        if (v instanceof android.widget.NumberPicker) ((android.widget.NumberPicker) v).setValue(Integer.parseInt(text.trim()));
        else if (v instanceof android.widget.RatingBar) { // a finger's tap in the middle of that star
            android.widget.RatingBar r = (android.widget.RatingBar) v;
            float x = r.getPaddingLeft() + (r.getWidth() - r.getPaddingLeft() - r.getPaddingRight()) * (Float.parseFloat(text.trim()) - 0.5f) / r.getNumStars();
            touch(r, android.view.MotionEvent.ACTION_DOWN, x, r.getHeight() / 2f);
            touch(r, android.view.MotionEvent.ACTION_UP, x, r.getHeight() / 2f);
        }
        else ((EditText) v).setText(text);
        settle();
    }

    private static View enabled(View v, String idName) {
        if (!v.isEnabled()) throw new IllegalStateException("refused: " + idName + " is disabled");
        return v;
    }

    /** a tap: the view, or the nearest parent that takes taps (a list's row goes to the list) */
    public void click(String idName) {
        View v = shown(idName);
        View t = v;
        while (!t.isClickable() && !t.isLongClickable() && !(t.getParent() instanceof AdapterView) && t.getParent() instanceof View) {
            View below = beneath(t, v);
            t = below != null ? below : (View) t.getParent();
        }
        if (t.getParent() instanceof AdapterView && !t.isClickable() && !t.isLongClickable()) {
            AdapterView<?> av = (AdapterView<?>) t.getParent();
            int pos = av.getPositionForView(t);
            enabled(av, idName);
            av.performItemClick(t, pos, av.getItemIdAtPosition(pos));
        } else if (!t.isClickable() && !t.isLongClickable()) {
            throw new IllegalStateException("refused: " + idName + " takes no tap");
        } else if (!enabled(t, idName).performClick() && t instanceof Checkable && !(t instanceof android.widget.CompoundButton)) {
            ((Checkable) t).toggle();
        }
        settle();
    }

    /** a tap falls through a view that takes none to one beside it under the finger (a word over its icon): t's sibling at v's middle that takes taps */
    private static View beneath(View t, View v) {
        android.graphics.Rect r = new android.graphics.Rect(), s = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        ViewGroup p = (ViewGroup) t.getParent();
        for (int i = p.getChildCount() - 1; i >= 0; i--) {
            View c = p.getChildAt(i);
            if (c != t && c.isShown() && (c.isClickable() || c.isLongClickable()) && c.getGlobalVisibleRect(s) && s.contains(r.centerX(), r.centerY())) return c;
        }
        return null;
    }

    /** swipes the pager with that id: left shows the next page, right the one before */
    public void swipe(String idName, boolean left) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) shown(idName);
        pager.setCurrentItem(pager.getCurrentItem() + (left ? 1 : -1));
        settle();
    }

    /** presses the view for that many seconds of the device's time (a long press that records), then lifts the finger */
    public void hold(String idName, int seconds) {
        View v = shown(idName);
        touch(v, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        for (int i = 0; i < seconds; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(v, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        settle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** scrolls the list or scroll view with that id (or holding that view) by most of its height, as a finger's drag */
    public void scroll(String idName, boolean down) {
        View v = shown(idName);
        View s = scrollable(v, down ? 1 : -1);
        for (View p = v; s == null && p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p.canScrollVertically(down ? 1 : -1)) s = p;
        }
        if (s == null) throw new IllegalStateException("refused: " + idName + " does not scroll " + (down ? "down" : "up"));
        int dy = (down ? 1 : -1) * s.getHeight() * 4 / 5;
        if (s instanceof android.widget.AbsListView) ((android.widget.AbsListView) s).scrollListBy(dy);
        else s.scrollBy(0, dy);
        settle();
    }

    private static View scrollable(View v, int direction) {
        if (v.isShown() && v.canScrollVertically(direction)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View s = scrollable(((ViewGroup) v).getChildAt(i), direction);
            if (s != null) return s;
        }
        return null;
    }

    private static AdapterView<?> adapterView(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            AdapterView<?> first = null;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> a = adapterView(g.getChildAt(i));
                if (a != null && a.getGlobalVisibleRect(new android.graphics.Rect())) return a;
                if (first == null) first = a;
            }
            if (first != null) return first;
        }
        return null;
    }

    /** clicks (or presses long, a finger held on the row) data row n, shown on the screen, of the list or grid with that id */
    public void row(String idName, int n, boolean longClick) {
        AdapterView<?> av = adapterView(shown(idName));
        int pos = n + (av instanceof ListView ? ((ListView) av).getHeaderViewsCount() : 0);
        View child = av.getChildAt(pos - av.getFirstVisiblePosition());
        if (child == null || !child.getGlobalVisibleRect(new android.graphics.Rect())) throw new IllegalStateException("refused: row " + n + " of " + idName + " is not shown on the screen");
        long itemId = av.getAdapter().getItemId(pos);
        if (longClick) {
            float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
            touch(av, android.view.MotionEvent.ACTION_DOWN, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a finger held a second
            touch(av, android.view.MotionEvent.ACTION_UP, x, y);
        } else if (av.getOnItemClickListener() == null && child.hasOnClickListeners()) {
            child.performClick(); // a row that handles its own clicks
        } else {
            av.performItemClick(child, pos, itemId);
        }
        settle();
    }

    /** pulls the pull-to-refresh list with that id: down reloads, up asks for more (calls its refresh listener) */
    public void pull(String idName, boolean up) {
        View v = shown(idName);
        while (!(v instanceof com.handmark.pulltorefresh.library.PullToRefreshBase)) v = (View) v.getParent();
        try {
            java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<View> l =
                    (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<View>) f.get(v);
            @SuppressWarnings("unchecked")
            com.handmark.pulltorefresh.library.PullToRefreshBase<View> p = (com.handmark.pulltorefresh.library.PullToRefreshBase<View>) v;
            if (up) l.onPullUpToRefresh(p);
            else l.onPullDownToRefresh(p);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    public int rows(String idName) {
        AdapterView<?> av = adapterView(find(idName));
        int headers = av instanceof ListView ? ((ListView) av).getHeaderViewsCount() + ((ListView) av).getFooterViewsCount() : 0;
        return av.getAdapter() == null ? 0 : av.getAdapter().getCount() - headers;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View custom = t == null ? null : t.getView();
        // a toast with its own view: the text of its first TextView
        return ShadowToast.getTextOfLatestToast() == null && custom != null ? firstText(custom) : ShadowToast.getTextOfLatestToast();
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** the views shown on the screen: the front screen's dialogs and popups, newest first, then the screen */
    public String tree() {
        StringBuilder sb = new StringBuilder("screen " + (current() == null ? "-" : current().getClass().getName()) + "\n");
        for (View root : roots()) dump(root, 0, sb);
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = app().getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                id = String.valueOf(v.getId());
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) text = "hint:" + ((EditText) v).getHint();
        DeviceWebView web = v instanceof android.webkit.WebView ? org.robolectric.shadow.api.Shadow.extract(v) : null;
        if (web != null && web.getLastLoadedUrl() != null) text = web.getLastLoadedUrl() + " | " + web.text(); // its address and the page's text
        if (!id.isEmpty() || !text.isEmpty() || v instanceof AdapterView) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (!id.isEmpty()) sb.append(" #").append(id);
            if (!text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" [checked]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                sb.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows)");
            }
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth, sb);
        }
    }

    /** the chat service delivers TEXT from user FROM (to GROUP if not null) as their phone sends it: a parent's names their child */
    public void say(com.alibaba.fastjson.JSONObject data, String from, String group, String text) {
        com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createReceiveMessage(com.easemob.chat.EMMessage.Type.TXT);
        m.setFrom(from);
        if (group != null) {
            m.setChatType(com.easemob.chat.EMMessage.ChatType.GroupChat);
            m.setReceipt(group);
        }
        for (com.alibaba.fastjson.JSONObject s : data.getJSONArray("students").toJavaList(com.alibaba.fastjson.JSONObject.class)) {
            if (s.getJSONArray("Parents").toJavaList(com.alibaba.fastjson.JSONObject.class).stream().anyMatch(p -> from.equals(p.getString("Id")))) {
                m.setAttribute("stuId", s.getString("PersonId"));
                m.setAttribute("stuName", s.getString("Name"));
                m.setAttribute("stuIcon", s.getString("Picture"));
            }
        }
        m.addBody(new com.easemob.chat.TextMessageBody(text));
        com.easemob.chat.EMChatManager.getInstance().receive(m);
        settle();
    }

    /** a PNG of the screen (needs the native graphics mode) */
    public void shot(File file) throws Exception {
        View root = roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
