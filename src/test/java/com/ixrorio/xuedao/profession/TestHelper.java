package com.ixrorio.xuedao.profession;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What every test needs: the backend stand-in started once per JVM, xUtils' statics reset to the
 * current test's Application, and waiting for callbacks posted to the main looper.
 */
public final class TestHelper {
    private TestHelper() {
    }

    /** Starts the stand-in server (once) and resets the statics xUtils keeps across tests. */
    public static void setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Field appField = x.Ext.class.getDeclaredField("app");
        appField.setAccessible(true);
        appField.set(null, app);
        Field daoMap = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        Map<DbManager.DaoConfig, DbManager> cached = (Map<DbManager.DaoConfig, DbManager>) daoMap.get(null);
        for (Map.Entry<DbManager.DaoConfig, DbManager> e : new ArrayList<>(cached.entrySet())) {
            if (!e.getKey().getDbName().startsWith("xUtils_http_")) {
                e.getValue().close();
            }
        }
        DbCookieStore.INSTANCE.removeAll();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
