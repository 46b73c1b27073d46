/*
 * Covers chapter practice and the final exam opened from the video player's catalogue, with the
 * grading report, recovery after a failed submit, and the question tools. player opens a video in
 * the player and dismisses its network notice. practice opens the chapter's practice on its first
 * question, submit accepts the confirm after checking its unanswered count, and module reads one
 * row of the report. The final exam's availability depends on the account's watching and on the
 * chapter practice score.
 */
package com.ixrorio.xuedao.profession.activity;

import static com.ixrorio.xuedao.profession.TestHelper.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.DeviceGallery;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** Chapter practice and the final exam from the player's catalogue, with the report, and the question tools. */
@RunWith(RobolectricTestRunner.class)
public class PracticePaperTest {

    /** Logged in, in the player of the course's video course 电工基础知识 (周强 has watched all of it). */
    private static AppLauncher player(String phone, String videoCourse) throws Exception {
        // The network notice is cancelled so the player stays on screen for the catalogue taps.
        AppLauncher host = VideoPlayerTest.course(phone, "电工（五级）");
        host.until(() -> host.shows(videoCourse));
        host.tap(videoCourse);
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity && host.shows("网络提醒"));
        host.tap("取消");
        return host;
    }

    /** The chapter's practice opened from the catalogue, on its first question. */
    private static void practice(AppLauncher host) throws Exception {
        host.tap("第一章 电路基础章节练习");
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("电流的国际单位是什么？"));
        // The pager must get a positive height between the top and bottom bars, or the question
        // would not be visible.
        assertTrue("the question gets the screen between the bars", host.top().findViewById(R.id.chapter_practice_viewpager).getHeight() > 0);
    }

    /** Submits with the confirm that counts the unanswered questions. */
    private static void submit(AppLauncher host, int unanswered) {
        host.tap("submit_btn");
        // The confirm names how many questions are still unanswered; the count must match before
        // it is accepted.
        assertTrue(host.shows("你还有" + unanswered + "道题没有作答，确定要提交吗？"));
        host.tap("确定");
    }

    /** Whether the report shows the module with these counts of right, wrong and unanswered questions. */
    private static boolean module(AppLauncher host, String title, int right, int wrong, int none) {
        // The report shows each module as four labelled lines: type, right, wrong, unanswered. All
        // four must match.
        return host.shows("choice_question_type: " + title + "\n  right_no: 正确" + right + "\n  error_no: 错误" + wrong + "\n  arrear_no: 未做" + none);
    }

    @Test
    public void chapterPracticeIsGradedAndOpensTheFinalExamOncePassed() throws Exception {
        AppLauncher host = player("13800000004", "电工基础知识");
        host.tap("结业考核");
        // The final exam stays closed while the chapter practice score is under 60%.
        toast(host, "该课程练习章节成绩低于60%");
        practice(host);
        host.tap("安培");
        // Choosing a single-choice answer moves on by itself, so the wait is for the next question
        // rather than a tap on next.
        host.until(() -> host.shows("下列哪些材料是导体？"));
        host.tap("铜");
        host.tap("choice_question_next");
        // The reference answer stays hidden until the judge question is answered.
        assertFalse("no answer before one is given", host.shows("reference_answer"));
        host.tap("正确");
        host.until(() -> host.shows("填空题"));
        host.type("et_input", "电阻");
        host.tap("choice_question_next");
        host.tap("choice_question_next");
        host.until(() -> host.shows("阅读材料"));
        host.tap("10Ω");
        host.tap("submit_btn");
        // Cancelling the submit confirm keeps the paper open with its answers.
        host.tap("取消");
        assertTrue(host.top() instanceof ChapterPracticePaperActivity);
        submit(host, 2);
        // 40 is below the 60% line, so the report says failed and toasts it.
        host.until(() -> host.top() instanceof QuestionReportActivity && host.shows("total_score: 40"));
        toast(host, "章节练习成绩未达60%");
        assertTrue(host.shows("不合格，成绩需达60%才能继续学习"));
        // Choosing only one of the two right options counts the multiple choice as wrong, not
        // partly right.
        assertTrue("A only of A,C", module(host, "多选题", 0, 1, 0));
        assertTrue("the material's single wrong, its judge not answered", module(host, "材料题", 0, 1, 1));

        host.back();
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        host.tap("第一章 电路基础章节练习");
        // Reopening a practice already done shows its report, not a new paper.
        host.until(() -> host.top() instanceof QuestionReportActivity && host.shows("total_score: 40"));
        host.tap("再做一次");
        // Trying again starts with no option marked.
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("[ ] B | 安培"));
        host.tap("安培");
        host.until(() -> host.shows("下列哪些材料是导体？"));
        host.tap("铜");
        host.tap("铝");
        host.tap("choice_question_next");
        host.tap("正确");
        host.until(() -> host.shows("填空题"));
        host.type("et_input", "电 阻");
        submit(host, 3);
        // 60 reaches the line: the report says passed, and back in the player the final exam opens
        // on its first question.
        host.until(() -> host.shows("total_score: 60") && host.shows("合格，请继续下一章节学习"));
        host.back();
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        host.tap("结业考核");
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("我国低压配电系统的相电压是多少？"));
    }

    @Test
    public void leavingRightAfterAnAnswerClosesThePaperBeforeItTurnsThePage() throws Exception {
        AppLauncher host = player("13800000004", "电工基础知识");
        practice(host);
        host.tap("安培");
        // Leaving right after an answer, before the automatic page turn; the one-second wait lets
        // any pending turn run after the paper has closed.
        host.back();
        host.tap("确定");
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        host.waitSeconds(1);
    }

    @Test
    public void finalExamIsRefusedBeforeTheCourseIsWatchedAndOutsideItsWindow() throws Exception {
        AppLauncher host = player("13800000001", "电工基础知识");
        host.tap("结业考核");
        // This account hasn't watched the whole course, so it is refused. The other video course
        // is refused for its exam window instead.
        toast(host, "课程没有学完");
        host.back();
        host.until(() -> host.top() instanceof MyLearningCenterActivity && host.shows("安全用电常识"));
        host.tap("安全用电常识");
        host.until(() -> host.shows("网络提醒"));
        host.tap("取消");
        host.tap("结业考核");
        toast(host, "结业考核不在考核时间内");
    }

    @Test
    public void failedSubmitKeepsTheAnswersForTheNextTimeAndEssaysTakePictures() throws Exception {
        AppLauncher host = player("13800000004", "电工基础知识");
        practice(host);
        host.tap("欧姆");
        host.tap("choice_question_next");
        host.tap("铜");
        host.tap("铝");
        // The local server is asked to fail the answer-save path, so the submit below fails and
        // the answers are kept on the device.
        HttpURLConnection outage = (HttpURLConnection) new URL("http://localhost:8099/outage?path=/api/college/exam_bank/exam_keep.php").openConnection();
        outage.setRequestMethod("POST");
        assertEquals(200, outage.getResponseCode());
        submit(host, 5);
        toast(host, "提交失败。但作答内容已保存，退出不会丢失作答内容");
        host.back();
        host.tap("确定");
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);

        practice(host);
        // Opening the practice again restores the kept answers and marks the wrong one.
        toast(host, "上次提交练习失败，已恢复作答内容");
        assertTrue(host.shows("回答错误"));
        // the essay, with a picture from the gallery
        host.tap("choice_question_card");
        // The answer card jumps straight to question 5, the essay.
        host.tap("5");
        host.until(() -> host.shows("简述触电急救的第一步。"));
        host.tap("answer_content");
        host.type("short_answer_edit", "先切断电源");
        // Puts an image in the device gallery for the picker to offer.
        DeviceGallery.photo("IMG_0001.png");
        host.tap("photo_btn");
        host.tap("ok_btn");
        // The first tap asks for storage permission; once it is allowed, the second tap opens the
        // gallery.
        host.tap("允许");
        host.tap("photo_btn");
        host.tap("IMG_0001.png");
        toast(host, "图片上传成功");
        // The uploaded picture is appended to the essay text as an HTML img tag.
        assertTrue(host.shows("short_answer_edit: 先切断电源<p><img src=\"http://images.example/upload/"));
        host.tap("short_answer_keep_btn");
        submit(host, 4);
        host.until(() -> host.top() instanceof QuestionReportActivity && host.shows("total_score: 40"));
        // The report counts the answered essay as right, next to the wrong single choice and the
        // right multiple choice.
        assertTrue(module(host, "单选题", 0, 1, 0) && module(host, "多选题", 1, 0, 0) && module(host, "简答题", 1, 0, 0));
    }

    @Test
    public void questionToolsCollectReportAnErrorJumpFromTheCardAndTakeNotes() throws Exception {
        AppLauncher host = player("13800000004", "电工基础知识");
        practice(host);
        // Collect toggles: it adds the question here and removes it when tapped again on the
        // reopened paper.
        host.tap("collect");
        toast(host, "收藏成功");
        host.tap("correct_error");
        host.until(() -> host.top() instanceof CorrectErrorActivity);
        host.tap("correct_error_submit_btn");
        // The error report needs at least one error type chosen before submitting.
        toast(host, "请至少选择一个错误类型");
        host.tap("答案不正确");
        host.type("correct_error_edit", "选项B的单位写错了");
        host.tap("correct_error_submit_btn");
        host.tap("确定");
        toast(host, "提交成功");
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity);

        host.tap("choice_question_card");
        host.until(() -> host.top() instanceof ChoiceQuestionCardActivity);
        // Tapping a number on the card returns to the paper at that question.
        host.tap("4");
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("欧姆定律：电流等于电压除以_____。"));
        host.back();
        host.tap("确定");
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        practice(host);
        host.tap("collect");
        toast(host, "取消收藏成功");

        host.tap("欧姆");
        host.tap("question_notes");
        host.until(() -> host.top() instanceof QuestionNotesActivity && host.shows("暂无笔记"));
        View empty = TestHelper.laidOut(host, host.top().findViewById(R.id.content_empty));
        // The empty-note text must sit below the add button, leaving the button reachable.
        assertTrue("暂无笔记 leaves 笔记 to the user", empty.getTop() >= host.top().findViewById(R.id.add_question_notes).getBottom());
        host.tap("add_question_notes");
        host.type("short_answer_edit", "安培是电流单位，欧姆是电阻单位");
        host.tap("short_answer_keep_btn");
        // The new note is listed first, numbered 1, under its author's name.
        host.until(() -> host.shows("1. 周强 | ") && host.shows("安培是电流单位，欧姆是电阻单位"));
        host.back();
        assertTrue(host.top() instanceof ChapterPracticePaperActivity);
    }
}
