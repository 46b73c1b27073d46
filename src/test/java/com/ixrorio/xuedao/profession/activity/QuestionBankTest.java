/*
 * Exercises the question bank by starting QuestionBankActivity through the launcher's command and
 * walking its tiles. These cover chapter practice with filters and face verification, past papers
 * filtered by year, mock exams, combined papers, saved wrong questions and the daily practice
 * calendar. The bank helper first taps a subject that must be refused, then 电工（五级）题库, then the
 * given tile, so each test that calls it also checks the refusal toast. The answering flows end on
 * QuestionReportActivity, and going back must show the progress or counts the tile screen has
 * reloaded.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** The question bank, started as the activity manager would (nothing in the app starts it), as 李华. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /** On a tile's screen of 电工（五级）题库, after the subject not bought is refused. */
    private static AppLauncher bank(String tile) throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.command("start QuestionBankActivity");
        host.until(() -> host.shows("DG5-01 电工（五级）题库"));
        host.tap("YY5-01 育婴员（五级）题库");
        // The refusal must leave the bank list on top, because the next tap targets another row of
        // it.
        assertEquals("你没有权限学习~", ShadowToast.getTextOfLatestToast());
        host.tap("DG5-01 电工（五级）题库");
        host.tap(tile);
        return host;
    }

    @Test
    public void theLevelGridSwitchesTheSubjects() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.command("start QuestionBankActivity");
        host.until(() -> host.shows("DG5-01 电工（五级）题库"));
        host.tap("中级工（四级）");
        host.until(() -> host.shows("DG4-01 电工（四级）题库"));
        // The level switch must replace the list rather than append to it, so the level-five row
        // is gone.
        assertFalse(host.shows("DG5-01 电工（五级）题库"));
    }

    @Test
    public void aFilteredChapterPracticeOpensBehindTheFaceCheckAndItsSubmitReloadsTheProgress() throws Exception {
        AppLauncher host = bank("章节练习");
        // The chapter shows 2 of 3 questions done, so the undone filter below should leave exactly
        // one.
        host.until(() -> host.shows("1.2 安全用电 | 2/3题"));
        host.tap("1.2 安全用电");
        host.until(() -> host.shows("全部 | 3道"));
        host.tap("undone_question");
        // The one remaining question is not single-choice, so practising under 单选题 is refused with
        // a toast.
        host.until(() -> host.shows("全部 | 1道") && host.shows("单选题 | 0道"));
        host.tap("单选题");
        host.tap("practice_mode");
        assertEquals("此分类无试题，请选择其它分类进行练习", ShadowToast.getTextOfLatestToast());
        // Going back to 全部 before exam_mode gives the paper its one question.
        host.tap("全部");
        host.tap("exam_mode");
        host.until(() -> host.shows("发现有人触电时应先切断电源。") && host.shows("进行人脸识别验证"));
        host.tap("veriface_btn");
        // This first verify runs before licenseForTest is called and must end on
        // BdFaceLivenessActivity with 人脸识别授权失败.
        host.until(() -> host.top() instanceof BdFaceLivenessActivity && host.shows("人脸识别授权失败"));
        host.back();

        FaceSDKManager.licenseForTest();
        // With licenseForTest called and cameraSees(true) set, the second verify tap must end in
        // the success toast.
        FaceCheckTest.cameraSees(true);
        host.tap("veriface_btn");
        TestHelper.toast(host, "人脸识别验证成功,可以做题啦");
        host.tap("right_sequence_layout");
        // The page turns half a second after an answer, as the user reads the analysis.
        host.waitSeconds(1);
        // Exam mode shows no reference answer, even after the question is answered.
        assertFalse("the exam mode shows no answer", host.shows("reference_answer"));
        host.tap("submit_btn");
        host.tap("alert_dialog_ensure");
        // The report must count one correct answer. Going back, the chapter row must read 3/3,
        // which shows the list reloads its progress.
        host.until(() -> host.top() instanceof QuestionReportActivity && host.shows("正确1"));
        host.back();
        host.until(() -> host.top() instanceof ChapterPracticeActivity && host.shows("1.2 安全用电 | 3/3题"));
    }

    @Test
    public void pastPapersByYearMockExamsACombinedPaperByTheIdTheBankAnswersAndTheWrongQuestions() throws Exception {
        AppLauncher host = bank("历年真题");
        // Unfiltered there are two papers. Choosing 2018年 leaves one and hides the 2019 paper, and
        // 2020年 leaves none.
        host.until(() -> host.shows("共2套相关真题"));
        host.tap("filtrate");
        host.tap("2018年");
        host.until(() -> host.shows("共1套相关真题") && !host.shows("2019年电工"));
        host.tap("filtrate");
        host.tap("2020年");
        host.until(() -> host.shows("content_empty_tv: 暂无真题"));
        View empty = TestHelper.laidOut(host, host.top().findViewById(R.id.content_empty));
        // The empty view is laid out and must end above the 筛选 control, so the year can still be
        // changed.
        assertTrue("暂无真题 leaves 筛选 to the user", empty.getBottom() <= host.top().findViewById(R.id.filtrate).getTop());
        host.back();
        host.tap("模拟考试");
        host.until(() -> host.shows("共2套模拟试题"));
        host.tap("电工（五级）模拟考试（一）");
        // The mock paper has four questions, shown by the /4 counter, and its 退出练习 button returns
        // to MockExaminationActivity.
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("/4") && host.shows("veriface_cancel_btn: 退出练习"));
        host.tap("veriface_cancel_btn");
        host.until(() -> host.top() instanceof MockExaminationActivity);
        host.back();

        host.tap("组卷考试");
        // The combined-paper list starts empty. After 组卷成功, the new row carries the bank name and
        // the count (1).
        host.until(() -> host.shows("organize_exam_list: list of 0"));
        host.tap("organize_exam_btn");
        TestHelper.toast(host, "组卷成功");
        host.tap("《DG5-01电工（五级）题库》组卷练习(1)");
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("/10"));
        // The paper screen must receive object_type 7 and a positive object_id in its intent.
        assertEquals(7, host.top().getIntent().getIntExtra("object_type", 0));
        assertTrue(host.top().getIntent().getIntExtra("object_id", 0) > 0);
        host.tap("veriface_cancel_btn");
        host.until(() -> host.top() instanceof OrganizeExamActivity);
        host.back();
        host.tap("我的收藏");
        host.until(() -> host.shows("错题：第一章 电工基础知识 | 共1题"));
        host.tap("错题：第一章 电工基础知识");
        // The single saved wrong question opens as a one-question multiple-choice paper.
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("下列属于导体的材料有哪些？ | 多选题 | 1 | /1"));

        host.command("start OrganizeExamActivity subject_id=309 subject_title=电工实操");
        // Waiting until the screen's mOrganizeExam field is set means its data has arrived before
        // the button is pressed. This subject must then fail with 组卷失败.
        host.until(() -> ReflectionHelpers.getField(host.top(), "mOrganizeExam") != null);
        host.tap("organize_exam_btn");
        TestHelper.toast(host, "组卷失败");
    }

    @Test
    public void theDailyCalendarCountsTheDaysPractisedAndAFutureDayIsClosed() throws Exception {
        AppLauncher host = bank("每日一练");
        // The calendar opens showing two practised days and a button reading 练习.
        host.until(() -> host.shows("learn_days: 2") && host.shows("practice_btn: 练习"));
        // tomorrow comes from the device clock, so the branch depends on the run day. A Wednesday
        // run taps Thursday's day number and expects 练习未开始. A Saturday run has Sunday as tomorrow
        // and skips the check.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        if (tomorrow.getDayOfWeek() != DayOfWeek.SUNDAY) {
            // The calendar shows this week; on its last day no day to come shows.
            host.tap(String.valueOf(tomorrow.getDayOfMonth()));
            assertEquals("练习未开始", ShadowToast.getTextOfLatestToast());
        }
        host.tap("practice_btn");
        // The daily paper holds five questions, and one answer plus a submit are enough to count
        // the day.
        host.until(() -> host.shows("/5"));
        host.tap("A");
        host.waitSeconds(1);
        host.tap("submit_btn");
        host.tap("alert_dialog_ensure");
        host.until(() -> host.top() instanceof QuestionReportActivity);
        host.back();
        // Back on the calendar, the practised count must rise from 2 to 3 and the button must
        // change to 重做.
        host.until(() -> host.shows("learn_days: 3") && host.shows("practice_btn: 重做"));
        host.back();
        host.tap("练习记录");
        // After this run the practice records list must hold four entries.
        host.until(() -> host.shows("practice_records_list: list of 4"));
    }
}
