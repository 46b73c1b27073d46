package com.ixrorio.xuedao.profession;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.ixrorio.xuedao.profession.app.AppConstants;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.luck.picture.lib.model.LocalMediaPageLoader;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.ToastUtils;

import cn.smssdk.SMSSDK;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import stubserver.StubServer;

/**
 * What every test needs: the backend stand-in started once per JVM, the app's API secret set to the
 * stand-in's, xUtils' and Glide's statics reset for the next test's Application, and waiting for
 * callbacks posted to the main looper.
 */
public final class TestHelper implements ShadowProvider {
    /** Robolectric's instance (META-INF/services), whose reset runs after each test. */
    public TestHelper() {
    }

    /**
     * Glide refuses a tag id once a request was made in the process, and each test's Application
     * sets it again in onCreate; a picker's statics start over too.
     */
    @Override
    public void reset(ClassTracker classTracker) {
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        // PictureSelector's media loader holds the last Application; its click and toast clocks would
        // be ahead of the next test's clock and take each tap for a double tap.
        LocalMediaPageLoader.setInstanceNull();
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }

    /**
     * Starts the stand-in server (once) and puts its data back to the data files, and resets the
     * statics xUtils keeps across tests.
     */
    public static void setUp() throws Exception {
        StubServer.start();
        HttpURLConnection reset = (HttpURLConnection) new URL("http://localhost:8099/reset").openConnection();
        reset.setRequestMethod("POST");
        if (reset.getResponseCode() != 200) {
            fail("the stand-in did not reset");
        }
        AppConstants.ApiSecretKey = StubServer.SECRET;
        // The app keeps the external storage's path in statics (DownloadMember) from the first test
        // on, as a device keeps one path for a process's life; the storage stays there.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownloadMember.rootPath));
        try {
            // Probing the cipher first means Bouncy Castle is added only when it is missing, not
            // on every setUp.
            Cipher.getInstance("AES/ECB/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            // Android's platform has this cipher; the JVM's providers lack it.
            Security.addProvider(new BouncyCastleProvider());
        }
        resetXUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Points xUtils' statics at the given Application and closes the databases it kept open for an
     * earlier one (one JVM runs many tests, each with its own Application and files).
     */
    public static void resetXUtils(Application app) throws Exception {
        // x.Ext's app field is private and static; setting it by reflection points xUtils at this
        // test's Application.
        Field appField = x.Ext.class.getDeclaredField("app");
        appField.setAccessible(true);
        appField.set(null, app);
        Field daoMap = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        Map<DbManager.DaoConfig, DbManager> cached = (Map<DbManager.DaoConfig, DbManager>) daoMap.get(null);
        // The loop runs over a copy of the entries. Databases whose name starts with xUtils_http_
        // stay open; every other one is closed.
        for (Map.Entry<DbManager.DaoConfig, DbManager> e : new ArrayList<>(cached.entrySet())) {
            if (!e.getKey().getDbName().startsWith("xUtils_http_")) {
                e.getValue().close();
            }
        }
        DbCookieStore.INSTANCE.removeAll();
        // The Application was created before this, over the last test's database: start it as a
        // new process with an empty one does.
        ((MyApplication) app).setUserInfo(null);
        ((MyApplication) app).setUserLogin(false);
        SMSSDK.unregisterAllEventHandler();
    }

    /** The app started from its launcher, the privacy agreement accepted, on the screen it routes to. */
    public static AppLauncher started() throws Exception {
        AppLauncher host = AppLauncher.create(System.out).launch();
        host.tap("btn_protocol_ensure");
        Activity splash = host.top();
        // The splash screen stays on top until it routes, so waiting for any other activity covers
        // every route it can take.
        host.until(() -> host.top() != splash);
        return host;
    }

    /**
     * Started as a new user is, then logged in with phone and password from the Learning tab's
     * 立即登录, as a user does; returns on the screen the login routes to.
     */
    public static AppLauncher loggedIn(String phone, String password) throws Exception {
        AppLauncher host = atLogin();
        Activity login = host.top();
        logIn(host, phone, password);
        host.until(() -> host.top() != login);
        return host;
    }

    /** Started as a new user is, on the login screen opened from the Learning tab's 立即登录. */
    public static AppLauncher atLogin() throws Exception {
        AppLauncher host = started();
        host.tap("learning_radiobtn");
        host.tap("learning_btn");
        return host;
    }

    /** On the login screen, with its agreement not ticked yet: types phone and password, ticks it, taps 登录. */
    public static void logIn(AppLauncher host, String phone, String password) {
        host.type("phone_input", phone);
        host.type("password_input", password);
        host.tap("login_read");
        host.tap("common_login_btn");
    }

    /** The view, once it is laid out (a view just shown is laid out on the next frame). */
    public static View laidOut(AppLauncher host, View v) throws InterruptedException {
        host.until(() -> v.getHeight() > 0);
        return v;
    }

    /** Lets time pass until the latest toast is the text. */
    public static void toast(AppLauncher host, String text) throws InterruptedException {
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last SMS code the SMSSDK stand-in "texted" to the phone (it logs each one), or null. */
    public static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            // The spaces around the phone keep a longer number ending in the same digits from
            // matching. The last matching line wins, and its final six characters are the code.
            if (item.msg.contains(" " + phone + ": ")) {
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /**
     * Picks a photo of the device's gallery (the one the start puts there) from the photo sheet in
     * front, as a user does: the storage permission allowed when asked, the first picture chosen,
     * confirmed and, where the screen crops, cropped; returns on the screen that asked.
     */
    public static void pickPhoto(AppLauncher host) throws Exception {
        pickPhoto(host, "photo_btn");
    }

    /** The same from the screen's own gallery button. */
    public static void pickPhoto(AppLauncher host, String button) throws Exception {
        // Written again for each pick. The same name gives the same pixels, so the gallery always
        // holds this picture.
        DeviceGallery.photo("IMG_0001.png");
        Activity asking = host.top();
        host.tap(button);
        // The first pick asks for the storage permission. The tap that asked does not open the
        // gallery, so the button is tapped again once the permission is allowed.
        if (host.shows("permission_explain")) {
            host.tap("ok_btn");
            host.tap("允许");
            host.tap(button);
        }
        // Waits for the gallery's list to hold at least one picture; "list of 0" means it loaded
        // empty.
        host.until(() -> host.shows("picture_recycler: list of") && !host.shows("picture_recycler: list of 0"));
        Activity gallery = host.top();
        host.tap("btnCheck");
        // The picker takes a second tap within 0.8 s for a double tap and ignores it; once it
        // works, its progress dialog may cover the button until it is done.
        host.until(() -> {
            try {
                host.tap("picture_right");
            } catch (IllegalArgumentException covered) {
                // wait
            }
            // Tapping until the gallery leaves rides out both the double-tap window and a covered
            // button.
            return host.top() != gallery;
        });
        // A screen other than the one that asked means the picker opened its crop screen.
        if (host.top() != asking) {
            Activity crop = host.top();
            int image = crop.getResources().getIdentifier("image_view_crop", "id", crop.getPackageName());
            // Cropping needs the image loaded, so this waits for the view's drawable.
            host.until(() -> ((ImageView) crop.findViewById(image)).getDrawable() != null);
            host.tap("menu_crop");
            host.until(() -> host.top() == asking);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time, not the looper's, so the ten seconds pass even when idle has nothing to
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads time to post their results to the main looper.
            Thread.sleep(5);
        }
        // One more idle runs whatever the condition's last step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
