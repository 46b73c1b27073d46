/*
 * Tests how MyApplication restores a saved login from its database, decides whether the user is
 * logged in for each user type, and clears everything on logout. restart writes the user type,
 * optionally saves a user record, clears the in-memory user and calls onCreate again, so each
 * check sees only what was persisted. The dao writes the records the application reads back.
 */
package com.ixrorio.xuedao.profession.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoBJ;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.domain.UserInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * The Robolectric application, cast so the session methods can be called.
     */
    private MyApplication app;
    private UserInfoDao dao;

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        dao = new UserInfoDao();
    }

    /** Saves what a login leaves behind, then starts the session again as a new process would. */
    private void restart(int userType, String classUserId, String className) {
        // commit writes synchronously, so onCreate below reads the new user type.
        app.getSharedPreferences("data_base", Context.MODE_PRIVATE).edit().putInt("user_type", userType).commit();
        // A null classUserId saves no user record, for the cases with none stored.
        if (classUserId != null) {
            UserInfo info = new UserInfo(classUserId, "20474", "13800000001", "110101199003074514",
                    "13800000001", "Li Hua", "head.png", "photo.png", className);
            dao.addUserData(info);
        }
        // Clearing the in-memory user makes onCreate rebuild it only from the stored data.
        app.setUserInfo(null);
        app.onCreate();
    }

    @Test
    public void restoresSavedLoginFromDatabase() {
        UserCourse course = new UserCourse();
        course.setCourse_title("Electrician level 4");
        // The course and input records are saved before restart, so onCreate attaches them to the
        // restored user.
        dao.addUserCourse(course);
        UserInput input = new UserInput();
        input.setUser_account("13800000001");
        dao.addInputData(input);

        restart(0, "u1", "Class 3");

        assertTrue(app.isUserLogin());
        UserInfo user = app.getUserInfo();
        assertEquals("u1", user.getUser_id());
        assertEquals("Class 3", user.getUser_class_name());
        assertEquals("Electrician level 4", user.getUser_ho_course().getCourse_title());
        assertEquals("13800000001", user.getUser_input().getUser_account());
        // With no student record saved, one is made from the user for a class member.
        assertEquals("u1", user.getXuedaoUser().getUId());
        assertEquals("u1", user.getPublicUser().getUId());
    }

    @Test
    public void loginTestFollowsUserType() {
        // The record "u1" has no class name: type 0 is refused and type 1 accepted on the same
        // stored data.
        restart(0, "u1", null);
        assertFalse("type 0 needs a class name", app.isUserLogin());
        restart(1, "u1", null);
        assertTrue("type 1 needs a user id", app.isUserLogin());
        // With the user record deleted, type 1 has nothing to restore.
        dao.deleteUserData(UserInfo.class);
        restart(1, null, null);
        assertFalse(app.isUserLogin());

        restart(2, null, null);
        assertFalse("type 2 needs a stored record", app.isUserLogin());
        // For type 2, either a BJ record or a public record is enough on its own; the BJ record is
        // deleted before the public one is tried.
        dao.addBJData(new UserInfoBJ());
        restart(2, null, null);
        assertTrue(app.isUserLogin());
        dao.deleteBJData(UserInfoBJ.class);
        dao.addPublicData(new UserInfoPublic());
        restart(2, null, null);
        assertTrue(app.isUserLogin());
    }

    @Test
    public void exitLoginClearsRecordsAndSession() {
        dao.addSZData(new UserInfoSZ());
        dao.addBJData(new UserInfoBJ());
        restart(0, "u1", "Class 3");
        assertTrue(app.isUserLogin());

        // Logs out after the session was restored from SZ, BJ and user records.
        app.exitLogin();

        assertFalse(app.isUserLogin());
        // The user object is still there after logout, but its id is null.
        assertNull(app.getUserInfo().getUser_id());
        assertNull(dao.findUserData(UserInfo.class));
        assertNull(dao.findSZData(UserInfoSZ.class));
        assertNull(dao.findBJData(UserInfoBJ.class));
        assertNull(dao.findPublicData(UserInfoPublic.class));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked: logout ends with "logout_update", addressed to the
        // app's package.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("logout_update", last.getAction());
        assertEquals("com.ixrorio.xuedao.profession", last.getPackage());
    }
}
