/*
 * Drives the app under Robolectric through the AppLauncher helper, which taps views by text or id,
 * waits with until and steps back between screens. The first test starts course downloads and
 * waits on both download tables until one video has finished and another is in state 4. It then
 * deletes the unfinished one from the downloading list and plays the finished one offline. The
 * second test writes two finished courses straight into the finished table, with a file each under
 * DownloadMember.savePath. It deletes one course in the download screen and checks that only that
 * course's record and file are gone.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** Downloading a course video, managing the downloads and playing one offline, as a CC user. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    @Test
    public void downloadedVideoPlaysOfflineAndAFailedOneIsDeleted() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13900000001", "abc123");
        host.tap("CC-401 电工（四级）");
        host.until(() -> host.shows("电工基础与安全用电"));
        host.tap("电工基础与安全用电");
        host.until(() -> host.shows("网络提醒"));
        host.tap("开启");
        host.tap("learn_course_section_download");
        host.until(() -> host.shows("使用2G/3G/4G网络下载视频会消耗较多流量"));
        host.tap("开启");
        assertEquals("已加入下载列表,到缓存中查看", ShadowToast.getTextOfLatestToast());
        // The download icon of 1.3, whose video the media host doesn't have.
        ExpandableListView list = host.top().findViewById(R.id.learn_course_contents_list);
        // The adapter builds the row for group 0, child 2 (section 1.3), and the click goes to
        // that row's own download icon.
        list.getExpandableListAdapter().getChildView(0, 2, false, null, list)
                .findViewById(R.id.learn_course_section_download).performClick();
        VideoDownloadFinishedDao finished = new VideoDownloadFinishedDao(RuntimeEnvironment.getApplication());
        VideoDownloadingDao downloading = new VideoDownloadingDao(RuntimeEnvironment.getApplication());
        // Both conditions must hold at once: the first section is in the finished table while
        // 1.3's URL stays in the downloading table with state 4, which the delete step below
        // relies on.
        host.until(() -> finished.isHasdownloadFinishedVideo("v401111")
                && downloading.getDownloadInfos("https://images.example/video/401113.mp4").getDownloadState() == 4);

        host.back();
        host.until(() -> host.top() instanceof MyCourseActivity);
        host.back();
        host.tap("my_radiobtn");
        host.tap("my_download");
        host.until(() -> host.shows("电工基础与安全用电 | 已缓存1个"));
        host.tap("正在下载");
        host.until(() -> host.shows("第一章 电工仪表  1.3 钳形电流表"));
        host.tap("downloading_delete");
        host.tap("确定");
        host.until(() -> host.shows("暂无正在下载的课程"));

        host.tap("已下载");
        host.tap("电工基础与安全用电");
        host.until(() -> host.shows("第一章 电工仪表  1.1 万用表"));
        host.tap("第一章 电工仪表  1.1 万用表");
        // A seek bar progress of at least 2 shows that playback of the local file advanced, not
        // just that the player opened.
        host.until(() -> host.top() instanceof LocalVideoPlayerActivity
                && ((SeekBar) host.top().findViewById(R.id.learn_course_player_seekbar)).getProgress() >= 2);
    }

    @Test
    public void deletingACourseKeepsTheOtherCoursesOfItsType() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13900000001", "abc123");
        VideoDownloadFinishedDao finished = new VideoDownloadFinishedDao(RuntimeEnvironment.getApplication());
        // The directory must exist first, or createNewFile throws.
        new File(DownloadMember.savePath).mkdirs();
        for (String course : new String[]{"电工基础与安全用电", "电子技术基础"}) {
            finished.insertDownloadFinisedInfos(new DownloadInfo("https://images.example/" + course + ".mp4", course + ".mp4",
                    course, "", 4, course, 1, "第一章", 1, "1.1", course, "10:00", 1), host.top());
            new File(DownloadMember.savePath + course + ".zh").createNewFile();
        }
        host.tap("my_radiobtn");
        host.tap("my_download");
        host.until(() -> host.shows("电工基础与安全用电 | 已缓存1个") && host.shows("电子技术基础 | 已缓存1个"));
        // Tapping by id picks the first delete button, and the assertions expect it to belong to
        // the first course inserted.
        host.tap("download_finished_delete");
        host.tap("确定");
        // Deletion must remove only that course's record and its file, and leave the other
        // course's record and file in place.
        assertEquals(Collections.singletonList("电子技术基础"), finished.getVideoTitle());
        assertFalse(new File(DownloadMember.savePath + "电工基础与安全用电.zh").exists());
        assertTrue(new File(DownloadMember.savePath + "电子技术基础.zh").exists());
    }
}
