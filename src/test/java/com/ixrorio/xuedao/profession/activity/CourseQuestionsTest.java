/*
 * Tests the course Q&A screens with activities built directly by Robolectric rather than through
 * AppLauncher. setUp stores a logged-in user both through UserInfoDao and on MyApplication.
 * openList starts MyLearningCenterActivity for SUBJECT, clicks answer_question, builds
 * AnswerQuestionActivity from the intent that click started and waits for its adapter.
 * askedQuestionIsListed submits a question in AskEditActivity and expects the still-open list to
 * reload with it first. emptyQuestionIsRefused shows that an empty submission stops before any
 * dialog opens.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course Q&A: list a subject's questions, ask one, see it listed. */
@RunWith(RobolectricTestRunner.class)
public class CourseQuestionsTest {
    /**
     * Subject id sent as course_id_sz to the learning centre and as subject_id to AskEditActivity;
     * the questions the assertions expect come back for this id.
     */
    private static final int SUBJECT = 302;

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
        // Logged in as LoginActivity leaves a public user: stored records plus the session.
        UserInfo user = new UserInfo("1001", "20474", "13800000001", "110101199003074514",
                "13800000001", "Li Hua", "", "", null);
        // The student and public records carry the same UId as the user, 1001. They are attached
        // to the user object and also added through the DAO on their own.
        UserInfoSZ student = new UserInfoSZ();
        student.setUId("1001");
        UserInfoPublic publicUser = new UserInfoPublic();
        publicUser.setUId("1001");
        publicUser.setUName("Li Hua");
        user.setXuedaoUser(student);
        user.setPublicUser(publicUser);
        UserInfoDao dao = new UserInfoDao();
        dao.addUserData(user);
        dao.addSZData(student);
        dao.addPublicData(publicUser);
        // The session lives on the application object as the user plus the login flag.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setUserInfo(user);
        app.setUserLogin(true);
    }

    /**
     * Opens the Q&A list as a user does: learning centre, 交流互动 (CommunicateFragment), 答疑;
     * then waits for the server's answer.
     */
    private AnswerQuestionActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLearningCenterActivity.class);
        intent.putExtra("course_id_sz", SUBJECT);
        intent.putExtra("course_title", "Electrician level 4");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // click listeners are bound before performClick.
        MyLearningCenterActivity center = Robolectric.buildActivity(MyLearningCenterActivity.class, intent).setup().get();
        center.findViewById(R.id.answer_question).performClick();
        // Robolectric does not launch the next activity on its own. The started intent is read
        // from the shadow and built by hand, so it carries exactly the extras the learning centre
        // set.
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(AnswerQuestionActivity.class.getName(), next.getComponent().getClassName());
        AnswerQuestionActivity list = Robolectric.buildActivity(AnswerQuestionActivity.class, next).setup().get();
        ExpandableListView view = list.findViewById(R.id.ask_details_list);
        // A non-null adapter is taken as the sign that the server's answer has been shown.
        TestHelper.waitFor(() -> view.getExpandableListAdapter() != null);
        return list;
    }

    /**
     * No view is offered for reuse, so the adapter builds the group row afresh; its ask_content
     * text is the question.
     */
    private static String questionText(ExpandableListAdapter adapter, int group, ExpandableListView parent) {
        return ((TextView) adapter.getGroupView(group, true, null, parent).findViewById(R.id.ask_content))
                .getText().toString();
    }

    @Test
    public void askedQuestionIsListed() throws Exception {
        AnswerQuestionActivity list = openList();
        ExpandableListView view = list.findViewById(R.id.ask_details_list);
        ExpandableListAdapter shown = view.getExpandableListAdapter();
        // New questions appear at index 0, so the last group is the earliest question here, with
        // its two answers as children.
        int before = shown.getGroupCount();
        assertEquals("结业考试一共可以考几次？", questionText(shown, before - 1, view));
        assertEquals(2, shown.getChildrenCount(before - 1));

        list.findViewById(R.id.ask_btn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AskEditActivity.class.getName(), next.getComponent().getClassName());
        AskEditActivity ask = Robolectric.buildActivity(AskEditActivity.class, next).setup().get();
        ((EditText) ask.findViewById(R.id.ask_edit)).setText("Can the final exam be retaken?");
        ask.findViewById(R.id.ask_submit).performClick();
        // Waiting on isFinishing lets the server accept the question before the toast is read.
        TestHelper.waitFor(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The ask_update broadcast makes the open list load again.
        TestHelper.waitFor(() -> view.getExpandableListAdapter() != shown);
        ExpandableListAdapter reloaded = view.getExpandableListAdapter();
        // For example, 3 questions listed before become 4 after, with the new one at index 0.
        assertEquals(before + 1, reloaded.getGroupCount());
        assertEquals("Can the final exam be retaken?", questionText(reloaded, 0, view));
    }

    @Test
    public void emptyQuestionIsRefused() {
        // AskEditActivity is built on its own with only the subject id; the empty case needs no
        // learning centre or list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskEditActivity.class);
        intent.putExtra("subject_id", SUBJECT);
        AskEditActivity ask = Robolectric.buildActivity(AskEditActivity.class, intent).setup().get();

        ask.findViewById(R.id.ask_submit).performClick();

        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertNull("nothing is submitted", ShadowDialog.getLatestDialog());
    }
}
