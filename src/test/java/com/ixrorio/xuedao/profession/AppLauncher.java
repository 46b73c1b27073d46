package com.ixrorio.xuedao.profession;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrorio.xuedao.profession.activity.SplashActivity;
import com.mob.pushsdk.MobPush;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The start, and Android's part around the app: runs the app from its launcher, SplashActivity,
 * under Robolectric with the backend stand-in (README: mvn test-compile exec:exec@start), then reads
 * the user's commands from standard input, one a line, until the input ends or "quit". It plays
 * only the host: the activity manager (a started screen comes to the front, a finished one goes and
 * the one below gets its result and resumes, services are started), the windows and the user's
 * finger. Tests drive the app through the same commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final String PACKAGE = "com.ixrorio.xuedao.profession";

    private PrintStream out = System.out;
    private Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** How each screen on the stack was started: its intent, request code and the screen below. */
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new IdentityHashMap<>();
    private final Map<Activity, Activity> starters = new IdentityHashMap<>();
    private final Map<Activity, List<Runnable>> results = new IdentityHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Object> printed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> pagesPlayed = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Pages whose URL starts with this fail to load, as without a network; null: none. */
    public String unreachable;
    /** Each WebView's last fetched page, which a reload fetches again. */
    private final Map<WebView, String> pagesFetched = new IdentityHashMap<>();
    private final Set<String> refusedForGood = new HashSet<>();
    private int toastsSeen;
    private int startId;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start: launches the app, then runs the commands read from standard input. */
    @Test
    public void start() throws Exception {
        launch();
        DeviceGallery.photo("IMG_0001.png");
        DeviceGallery.photo("IMG_0002.png");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            out.println("> " + line);
            try {
                command(line);
            } catch (Throwable e) {
                out.println("! " + e);
                e.printStackTrace(out);
            }
        }
    }

    /** A launcher that prints to the given stream (tests pass a sink). */
    public static AppLauncher create(OutputStream sink) {
        AppLauncher host = new AppLauncher();
        host.out = new PrintStream(sink, true);
        return host;
    }

    /** Starts the stand-in and the app from its launcher intent, as the home screen does. */
    public AppLauncher launch() throws Exception {
        TestHelper.setUp();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        toastsSeen = shadowOf(app).getShownToasts().size();
        shadowOf(app).clearNextStartedActivities();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        follow();
        printNew();
        return this;
    }

    /** Runs one command line; see README for the commands. */
    public void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (words[0]) {
            case "screen":
                out.print(screen());
                return;
            case "tap":
                tap(rest);
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "wait":
                waitSeconds(rest.isEmpty() ? 2 : Double.parseDouble(rest));
                break;
            case "shot":
                shot(new File(rest));
                return;
            case "start":
                start(rest);
                break;
            case "captcha":
                captcha();
                break;
            case "fragment":
                fragment(rest);
                break;
            case "push":
                push(rest);
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + words[0]
                        + " (screen, tap X, type ID TEXT, back, wait [s], shot FILE, start ACTIVITY [name=value ...], fragment NAME [name=value ...], captcha,"
                        + " push TEXT tag=T [name=value ...], quit)");
        }
        printNew();
    }

    // ---- the user's commands ------------------------------------------------------------------

    /**
     * Clicks the visible view in front whose id name or text is X, or the list item showing X;
     * "X#N" the N-th of them, counted as the screen lists them.
     */
    public void tap(String x) {
        String[] nth = x.split("#(?=\\d+$)");
        View target = null;
        // A list that is being filled shows its rows on the next frames: the finger waits for them, up to a second.
        for (int frame = 0; target == null && frame < 20; frame++) {
            if (frame > 0) {
                idle(50);
            }
            int[] listed = {nth.length > 1 ? Integer.parseInt(nth[1]) : 1};
            for (View window : touchable()) {
                target = nth.length > 1 ? null : find(window, nth[0], new int[]{1});
                if (target == null) {
                    target = scrollTo(window, nth[0], listed);
                }
                if (target != null) {
                    break;
                }
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("nothing to tap shows \"" + x + "\"");
        }
        click(target, nth[0]);
        follow();
    }

    /** Types the text into the EditText whose id name is given. */
    public void type(String id, String text) {
        View found = null;
        for (View window : touchable()) {
            found = byId(window, id);
            if (found != null) {
                break;
            }
        }
        if (!(found instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + id);
        }
        found.requestFocus();
        ((EditText) found).setText(text);
        follow();
    }

    /** The back key, sent to the window in front. */
    public void back() {
        if (top() == null) {
            out.println("(the app has ended)");
            return;
        }
        View window = front();
        if (keyboardShown) { // the keyboard takes the back key first, and closes
            ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(window.getWindowToken(), 0);
            follow();
            return;
        }
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        follow();
    }

    /** Lets the given time pass: the main looper runs while the stand-in answers. */
    public void waitSeconds(double seconds) throws InterruptedException {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end; ) {
            idle(100);
            Thread.sleep(100);
            follow();
        }
    }

    /** Lets time pass until the condition holds (tests); fails after ten seconds, showing the screen. */
    public void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; the screen is\n" + render(false));
            }
            idle(50);
            Thread.sleep(20);
            follow();
        }
    }

    /** The texts the screen in front shows, as one string (tests). */
    public boolean shows(String text) {
        return render(false).contains(text);
    }

    /**
     * Starts an app screen by class name with string, int or boolean extras (a quoted value is a
     * string), as the activity manager does.
     */
    public void start(String spec) throws ClassNotFoundException {
        String[] parts = spec.split("\\s+");
        String name = parts[0].contains(".") ? parts[0] : PACKAGE + ".activity." + parts[0];
        Intent intent = new Intent().setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[1].matches("\".*\"")) {
                intent.putExtra(kv[0], kv[1].substring(1, kv[1].length() - 1));
            } else if (kv[1].matches("-?\\d{1,9}")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else if (kv[1].matches("true|false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        app.startActivity(intent);
        follow();
    }

    /**
     * Shows an app fragment that no screen holds by class name ("fragment." may be left out) in a
     * plain host screen, with string, int or boolean arguments, as a host would.
     */
    public void fragment(String spec) throws ClassNotFoundException {
        String name = spec.split("\\s+")[0];
        start(FragmentHost.class.getName() + " fragment=" + (name.contains(".") ? name : PACKAGE + ".fragment." + name)
                + spec.substring(name.length()));
    }

    /** The fragment command's plain host screen: one fragment, the intent's extras its arguments. */
    public static class FragmentHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        }
    }

    /** Saves a PNG of the window in front. */
    public void shot(File file) throws Exception {
        View window = front();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        window.jumpDrawablesToCurrentState(); // a state's animation (a radio button's check) drawn as ended, as a phone shows it
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("saved " + file);
    }

    /**
     * Plays the captcha page in front as its script does once the user solves it: gets a ticket
     * and randstr from the page's host and hands them to the page's jsBridge.getData.
     */
    public void captcha() throws Exception {
        WebView page = null;
        for (View window : touchable()) {
            for (WebView web : webViews(window, new ArrayList<>())) {
                if (web.isShown() && String.valueOf(web.getUrl()).contains("tCaptcha.php")) {
                    page = web;
                }
            }
        }
        if (page == null) {
            throw new IllegalStateException("no captcha page shows");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(page.getUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        String solved = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Object bridge = ((ShadowWebView) Shadow.extract(page)).getJavascriptInterface("jsBridge");
        Method getData = bridge.getClass().getMethod("getData", String.class);
        getData.setAccessible(true);
        getData.invoke(bridge, solved);
        follow();
    }

    /**
     * The push service (MobPush's server): sends a notification with the text and the extras to the
     * devices that hold the tag; the user opens it. Prints whether this device got it and what the
     * app logged meanwhile.
     */
    public void push(String spec) {
        List<String> text = new ArrayList<>();
        HashMap<String, String> extras = new HashMap<>();
        for (String word : spec.split("\\s+")) {
            String[] kv = word.split("=", 2);
            if (kv.length == 2) {
                extras.put(kv[0], kv[1]);
            } else {
                text.add(word);
            }
        }
        String tag = extras.remove("tag");
        if (tag == null || text.isEmpty()) {
            throw new IllegalArgumentException("push TEXT tag=T [name=value ...]");
        }
        int logged = ShadowLog.getLogs().size();
        boolean got = MobPush.deliver(tag, String.join(" ", text), extras);
        out.println(got ? "(notification \"" + String.join(" ", text) + "\" delivered and opened)" : "(no notification: this device doesn't hold tag " + tag + ")");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
            out.println("log " + item.tag + ": " + item.msg);
        }
        follow();
    }

    /** The screen in front as text: the activity and the windows over it, and the new toasts. */
    public String screen() {
        return render(true);
    }

    private String render(boolean withToasts) {
        StringBuilder text = new StringBuilder();
        Activity top = top();
        if (top == null) {
            text.append("(the app has ended)\n");
        } else {
            text.append("== ").append(top.getClass().getSimpleName()).append(" ==\n");
            for (View window : windows(top)) {
                if (window != top.getWindow().getDecorView()) {
                    text.append("-- ").append(windowKind(window)).append(" --\n");
                }
                describe(window, "  ", text);
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; withToasts && toastsSeen < toasts.size(); toastsSeen++) {
            text.append("toast: ").append(toastText(toasts.get(toastsSeen))).append('\n');
        }
        return text.toString();
    }

    /** The activity in front, or null when the app has ended. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // ---- the activity manager -----------------------------------------------------------------

    /** Runs what the app posted, then carries out the screens and services it started or finished. */
    private void follow() {
        for (int round = 0; round < 100; round++) {
            idle(50);
            boolean changed = startActivities() | startServices() | finishActivities() | loadPages() | scrollFrame() | keyboard();
            if (!changed) {
                return;
            }
        }
    }

    private boolean keyboardShown;
    private Activity keyboardOwner;
    private int screenHeight;

    /**
     * The soft keyboard, shown and hidden as the app asks the input method: it takes the lower
     * third of the screen (the window's visible frame shrinks), and closes when another screen
     * comes to the front.
     */
    private boolean keyboard() {
        InputMethodManager input = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboardShown && top() != keyboardOwner) {
            input.hideSoftInputFromWindow(null, 0);
        }
        boolean shown = shadowOf(input).isSoftInputVisible();
        if (shown == keyboardShown) {
            return false;
        }
        keyboardShown = shown;
        keyboardOwner = top();
        Display display = ShadowDisplay.getDefaultDisplay();
        if (shown) {
            screenHeight = display.getHeight();
        }
        shadowOf(display).setHeight(shown ? screenHeight * 2 / 3 : screenHeight);
        if (top() != null) {
            top().getWindow().getDecorView().requestLayout();
        }
        return true;
    }

    /** What drawing a frame does for scrolling views (a pager turning to a tab's page): their scrollers move on. */
    private boolean scrollFrame() {
        boolean moved = false;
        for (View window : top() == null ? Collections.<View>emptyList() : windows(top())) {
            moved |= computeScroll(window);
        }
        return moved;
    }

    private static boolean computeScroll(View v) {
        int x = v.getScrollX(), y = v.getScrollY();
        v.computeScroll();
        boolean moved = x != v.getScrollX() || y != v.getScrollY();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            moved |= computeScroll(((ViewGroup) v).getChildAt(i));
        }
        return moved;
    }

    private boolean startActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, r);
        }
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult request : started) {
            Class<? extends Activity> type = ours(request.intent, true);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
                askPermissions(top(), request.requestCode,
                        request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
                continue;
            }
            if (type == null) {
                out.println("-> outside the app: " + request.intent
                        + (request.intent.getExtras() == null ? "" : " extras " + request.intent.getExtras()));
                continue;
            }
            begin(type, request);
        }
        return !started.isEmpty();
    }

    /**
     * The system's permission dialog over the screen that asked: 允许 grants the permissions, 拒绝
     * refuses them; either way the screen gets its onRequestPermissionsResult. As on a phone, after
     * a first refusal the app may explain and ask again (shouldShowRequestPermissionRationale);
     * a second refuses for good, and the dialog no longer shows for it.
     */
    private void askPermissions(Activity asker, int requestCode, String[] names) {
        DialogInterface.OnClickListener answer = (dialog, button) -> {
            boolean allow = button == DialogInterface.BUTTON_POSITIVE;
            if (allow) {
                shadowOf(app).grantPermissions(names);
            }
            for (String name : names) {
                boolean again = !allow && !refusedForGood.contains(name) && !asker.shouldShowRequestPermissionRationale(name);
                if (!allow && !again) {
                    refusedForGood.add(name);
                }
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, again);
            }
            int[] results = new int[names.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            asker.onRequestPermissionsResult(requestCode, names, results);
        };
        if (refusedForGood.containsAll(Arrays.asList(names))) {
            answer.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            return;
        }
        new AlertDialog.Builder(asker).setTitle("权限请求").setMessage("允许本应用使用：\n" + String.join("\n", names))
                .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).setCancelable(false).show();
    }

    private void begin(Class<? extends Activity> type, ShadowActivity.IntentForResult request) {
        Intent intent = request.intent;
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            return; // the launcher intent brings the app's running task to the front as it is
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).get().finish();
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        requests.put(c.get(), request);
        starters.put(c.get(), below == null ? null : below.get());
        stack.add(c);
        c.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /** Removes finished screens; the one that comes to the front gets its result and resumes. */
    private boolean finishActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity gone = c.get();
            if (!gone.isFinishing() && !gone.isDestroyed()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) {
                c.pause();
            }
            Activity starter = starters.remove(gone);
            ShadowActivity.IntentForResult request = requests.remove(gone);
            if (request.requestCode >= 0 && starter != null) {
                // The starter gets the result when it comes to the front again.
                int code = shadowOf(gone).getResultCode();
                Intent data = shadowOf(gone).getResultIntent();
                results.computeIfAbsent(starter, k -> new ArrayList<>())
                        .add(() -> shadowOf(starter).receiveResult(request.intent, code, data));
            }
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                ActivityController<? extends Activity> next = stack.get(stack.size() - 1);
                next.restart();
                for (Runnable result : results.getOrDefault(next.get(), Collections.emptyList())) {
                    result.run();
                }
                results.remove(next.get());
                next.resume();
            }
            if (!gone.isDestroyed()) {
                c.stop().destroy();
            }
            i = stack.size();
        }
        return changed;
    }

    private boolean startServices() {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(0, s);
        }
        for (Intent intent : started) {
            changed = true;
            Class<? extends Service> type = ours(intent, false);
            if (type == null) {
                out.println("-> outside the app: service " + intent);
                continue;
            }
            ServiceController<? extends Service> s = services.get(type.getName());
            if (s == null) {
                s = Robolectric.buildService(type, intent).create();
                services.put(type.getName(), s);
            }
            s.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> c = services.remove(s.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                changed = true;
            }
        }
        for (ServiceController<? extends Service> c : new ArrayList<>(services.values())) {
            if (shadowOf(c.get()).isStoppedBySelf()) {
                services.remove(c.get().getClass().getName());
                c.destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** The app's own class an intent starts (resolved as Android does), or null for another app. */
    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> ours(Intent intent, boolean activity) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = activity ? app.getPackageManager().resolveActivity(intent, 0)
                    : app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                return null;
            }
            component = activity ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        if (!component.getPackageName().equals(PACKAGE)) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The web engine's part: a page a WebView of the screen in front was told to load or reload is
     * fetched from its host (or was handed to it as data), and the page's client hears that it
     * started and finished, or the error.
     */
    private boolean loadPages() {
        boolean loaded = false;
        Activity top = top();
        for (View window : top == null ? Collections.<View>emptyList() : windows(top)) {
            for (WebView web : webViews(window, new ArrayList<>())) {
                ShadowWebView shadow = Shadow.extract(web);
                String last = shadow.getLastLoadedUrl();
                if (last != null && last.startsWith("javascript:")) {
                    // a script runs in the page, which keeps its URL
                    ReflectionHelpers.setField(shadow, "originalUrl", pagesFetched.get(web));
                    ReflectionHelpers.setField(shadow, "lastUrl", null);
                    last = null;
                }
                if (shadow.getReloadInvocations() > 0 && last == null) {
                    last = pagesFetched.get(web);
                }
                ReflectionHelpers.setField(shadow, "reloadInvocations", 0);
                ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
                boolean fetched = last != null && last.startsWith("http");
                if (!fetched && (data == null || !pagesPlayed.add(data))) {
                    continue;
                }
                if (fetched) {
                    ReflectionHelpers.setField(shadow, "lastUrl", null);
                    pagesFetched.put(web, last);
                }
                String url = fetched ? last : data.baseUrl == null ? "about:blank" : data.baseUrl;
                loaded = true;
                WebViewClient client = shadow.getWebViewClient();
                WebChromeClient chrome = shadow.getWebChromeClient();
                String failure = !fetched ? null : unreachable != null && url.startsWith(unreachable) ? "unreachable" : fetch(url);
                if (client != null) {
                    client.onPageStarted(web, url, null);
                }
                if (failure != null && client != null) {
                    client.onReceivedError(web, new WebResourceRequest() {
                        public Uri getUrl() { return Uri.parse(url); }
                        public boolean isForMainFrame() { return true; }
                        public boolean isRedirect() { return false; }
                        public boolean hasGesture() { return false; }
                        public String getMethod() { return "GET"; }
                        public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
                    }, new WebResourceError() {
                        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                        public CharSequence getDescription() { return failure; }
                    });
                }
                if (chrome != null) {
                    chrome.onProgressChanged(web, 100);
                }
                if (client != null) {
                    client.onPageFinished(web, url);
                }
            }
        }
        return loaded;
    }

    /** Null when the page's host answers it, else why not. */
    private static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            int status = c.getResponseCode();
            c.disconnect();
            return status < 400 ? null : "HTTP " + status;
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    private static List<WebView> webViews(View v, List<WebView> found) {
        if (v instanceof WebView) {
            found.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ---- windows ------------------------------------------------------------------------------

    /** The windows of an activity, bottom to top: its own, then dialogs, then popups. */
    private List<View> windows(Activity activity) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> all = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        List<View> mine = new ArrayList<>();
        for (View v : all) {
            if (v.isShown() && owner(v.getContext()) == activity) {
                mine.add(v);
            }
        }
        View decor = activity.getWindow().getDecorView();
        if (!mine.contains(decor)) {
            mine.add(decor);
        }
        mine.sort(Comparator.comparingInt(this::layer));
        return mine;
    }

    private int layer(View window) {
        ViewGroup.LayoutParams p = window.getLayoutParams();
        return p instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) p).type : 0;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View front() {
        List<View> windows = windows(top());
        return windows.get(windows.size() - 1);
    }

    /** The windows a tap can reach, front first: a popup lets taps through to what is below it. */
    private List<View> touchable() {
        List<View> windows = windows(top());
        Collections.reverse(windows);
        List<View> reach = new ArrayList<>();
        for (View w : windows) {
            reach.add(w);
            if (layer(w) < WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
                break;
            }
        }
        return reach;
    }

    private String windowKind(View window) {
        if (layer(window) >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
            return "popup";
        }
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == window) {
                return d.getClass().getSimpleName().contains("BottomSheet") ? "bottom sheet" : "dialog";
            }
        }
        return "window";
    }

    /** Prints each screen and window once, when it first shows. */
    private void printNew() {
        Activity top = top();
        boolean fresh = false;
        if (top != null) {
            for (View w : windows(top)) {
                fresh |= printed.add(w);
            }
        }
        fresh |= stack.isEmpty() && printed.add(stack);
        if (fresh || toastsSeen < shadowOf(app).getShownToasts().size()) {
            out.print(fresh ? screen() : screen().replaceAll("(?s)^.*?(?=toast: )", ""));
        }
    }

    // ---- views --------------------------------------------------------------------------------

    private static boolean visible(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A page of a pager (or any child scrolled sideways) off the screen is not shown.
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) v.getParent();
            int width = p.getWidth();
            if (width > 0 && v.getWidth() > 0 && (v.getRight() - p.getScrollX() <= 0 || v.getLeft() - p.getScrollX() >= width)) {
                return false;
            }
        }
        return true;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void describe(View v, String indent, StringBuilder text) {
        if (!visible(v)) {
            return;
        }
        String id = idName(v);
        String label = id == null ? "" : id + ": ";
        if (v instanceof WebView) {
            text.append(indent).append(label).append("web page ").append(page((WebView) v)).append('\n');
            return;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter adapter = list.getAdapter();
            text.append(indent).append(label).append("list of ").append(adapter.getCount()).append('\n');
            for (int i = 0; i < adapter.getCount(); i++) {
                text.append(indent).append("  ").append(i + 1).append(". ")
                        .append(flat(adapter.getView(i, null, list))).append('\n');
            }
            return;
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            text.append(indent).append(label).append("list of ").append(adapter.getItemCount()).append('\n');
            for (int i = 0; i < adapter.getItemCount(); i++) {
                text.append(indent).append("  ").append(i + 1).append(". ").append(flat(item(list, i))).append('\n');
            }
            return;
        }
        String own = ownText(v);
        if (own != null) {
            text.append(indent).append(label).append(own).append('\n');
        } else if (id != null && (v.isClickable() || v.hasOnClickListeners()) && !(v instanceof ViewGroup && hasText((ViewGroup) v))) {
            text.append(indent).append(id).append(" (button)").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), indent, text);
            }
        }
    }

    /** A WebView's URL, or the text of the HTML the app handed it. */
    private static String page(WebView web) {
        ShadowWebView shadow = Shadow.extract(web);
        String html = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
                : shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : null;
        return web.getUrl() != null || html == null ? String.valueOf(web.getUrl()) : "\"" + Jsoup.parse(html).text() + "\"";
    }

    /** What a single view shows itself: its text (checked state, hint) or its progress. */
    private static String ownText(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t instanceof EditText && t.getHint() != null) {
                s = "(" + t.getHint() + ")";
            }
            if (v instanceof Checkable) {
                s = (((Checkable) v).isChecked() ? "[x] " : "[ ] ") + s;
            }
            return s.isEmpty() ? null : s.replace('\n', ' ');
        }
        if (v instanceof RatingBar) {
            return "rating " + ((RatingBar) v).getRating() + " of " + ((RatingBar) v).getNumStars();
        }
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            return "progress " + ((ProgressBar) v).getProgress() + " of " + ((ProgressBar) v).getMax();
        }
        return null;
    }

    private static boolean hasText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && (ownText(c) != null || c instanceof ViewGroup && hasText((ViewGroup) c))) {
                return true;
            }
        }
        return false;
    }

    /** The visible texts of an item view in one line. */
    private static String flat(View item) {
        List<String> texts = new ArrayList<>();
        collect(item, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        String own = ownText(v);
        if (own != null) {
            texts.add(own);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The n-th shown view (n counts down) whose id name or text is x (a clickable span's text counts too). */
    private View find(View v, String x, int[] n) {
        if (v == null || !visible(v)) {
            return null;
        }
        if (matches(v, x)) {
            return --n[0] == 0 ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), x, n);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean matches(View v, String x) {
        return x.equals(idName(v)) || x.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && x.equals(((TextView) v).getText().toString().trim())
                || v instanceof TextView && span((TextView) v, x) != null;
    }

    private View byId(View v, String id) {
        if (!visible(v)) {
            return null;
        }
        if (id.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ClickableSpan span(TextView v, String x) {
        if (!(v.getText() instanceof Spanned)) {
            return null;
        }
        Spanned s = (Spanned) v.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().trim().equals(x)) {
                return span;
            }
        }
        return null;
    }

    /** The n-th view showing x, each list's items counted whether laid out or not: the list scrolls to it, then it is found. */
    private View scrollTo(View v, String x, int[] n) {
        if (!visible(v)) {
            return null;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (find(list.getAdapter().getView(i, null, list), x, new int[]{1}) != null && --n[0] == 0) {
                    list.setSelection(i);
                    layout(list);
                    return find(list.getChildAt(i - list.getFirstVisiblePosition()), x, new int[]{1});
                }
            }
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (find(item(list, i), x, new int[]{1}) != null && --n[0] == 0) {
                    list.scrollToPosition(i);
                    layout(list);
                    return find(list.getLayoutManager().findViewByPosition(i), x, new int[]{1});
                }
            }
        } else if (matches(v, x)) {
            return --n[0] == 0 ? v : null;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = scrollTo(((ViewGroup) v).getChildAt(i), x, n);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void layout(View v) {
        v.requestLayout();
        idle(50);
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(v.getRootView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getRootView().getHeight(), View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight());
    }

    /** Clicks as a finger does: a span, a list item, or the nearest clickable view around x. */
    private void click(View target, String x) {
        ClickableSpan span = target instanceof TextView ? span((TextView) target, x) : null;
        if (span != null && !x.equals(((TextView) target).getText().toString().trim())) {
            span.onClick(target);
            return;
        }
        // A finger on a view that takes no click lands on what shows at that point (a pager's page).
        for (View under; target instanceof ViewGroup && !target.isClickable() && (under = under((ViewGroup) target)) != null; ) {
            target = under;
        }
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !(v.isClickable() || v.hasOnClickListeners())) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v != target && v instanceof ViewGroup && v.isClickable() && takesTouches((ViewGroup) v)) {
                touch(v, target);
                return;
            }
            if (v.isClickable() || v.getParent() instanceof RecyclerView) {
                // A finger's tap on a disabled or unclickable button does nothing.
                if (v.isEnabled()) {
                    v.performClick();
                }
                return;
            }
        }
    }

    /** The shown child of g at g's centre, the one drawn last first. */
    private static View under(ViewGroup g) {
        int x = g.getScrollX() + g.getWidth() / 2, y = g.getScrollY() + g.getHeight() / 2;
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View c = g.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()) {
                return c;
            }
        }
        return null;
    }

    /** Whether a view keeps its children's touches to itself (a widget that acts on where the finger is, like a star bar). */
    private static boolean takesTouches(ViewGroup v) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        boolean takes = v.onInterceptTouchEvent(down);
        down.recycle();
        return takes;
    }

    /** A finger's touch on the part of the view where the child is. */
    private static void touch(View v, View part) {
        int[] at = new int[2], in = new int[2];
        part.getLocationInWindow(at);
        v.getLocationInWindow(in);
        float x = at[0] - in[0] + part.getWidth() / 2f, y = at[1] - in[1] + part.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static String toastText(Toast toast) {
        CharSequence text = (CharSequence) ReflectionHelpers.getField(Shadow.extract(toast), "text");
        return text != null ? text.toString() : toast.getView() == null ? "" : flat(toast.getView());
    }
}
