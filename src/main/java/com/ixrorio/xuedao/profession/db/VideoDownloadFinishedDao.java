/*
 * Stores and reads completed downloads in download_finished_tab. A row is inserted when a video
 * finishes; callers can list the distinct father_title groups, fetch the rows of one group, count
 * rows, test for a video_id, delete by course_type or file_name, and collect md5_file_name values
 * per course_type. Each method opens a connection from its own helper and closes it before
 * returning, so no connection outlives a call. Every method except downloadFinishedCourseNum
 * synchronizes on the static Lock string, which serializes those calls across all instances in the
 * process.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.profession.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadFinishedDao {

    private VideoDownloadDBHelper dbHelper;
    private static final String DATABASE_NAME="profession_video_download.db";
    /**
     * The monitor is this string object, which every instance shares, so locked calls from
     * different DAO instances never overlap.
     */
    public static String Lock="finised_lock";
    public VideoDownloadFinishedDao(Context context){
        dbHelper=new VideoDownloadDBHelper(context);
    }

    /**
     * 插入下载己完成的信息
     */
    public void insertDownloadFinisedInfos(DownloadInfo downloadInfo, Context context){
        // Holding the lock from open through close keeps two locked calls from interleaving their
        // writes and closes.
        synchronized (Lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The thirteen values bind in order to the listed columns; file_size is not
                // listed, so it is stored as NULL.
                db.execSQL("insert into download_finished_tab (download_path,file_name,md5_file_name,image_path,state,video_id,chapter_id,chapter_title,section_id,section_title,father_title,video_time_length,course_type) " +
                                "values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{downloadInfo.getDownloadPath(), downloadInfo.getFileName(), downloadInfo.getMd5FileName(), downloadInfo.getImagePath(),
                                downloadInfo.getDownloadState(), downloadInfo.getVideoId(), downloadInfo.getChapterId(), downloadInfo.getChapterTitle(), downloadInfo.getSectionId(), downloadInfo.getSectionTitle(), downloadInfo.getFatherTitle(), downloadInfo.getVideoTimeLenght(), downloadInfo.getCourseType()});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // The exception is only printed: setTransactionSuccessful is skipped, so
                // endTransaction rolls the insert back and the caller gets no sign of the failure.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 获取视频名称的文件夹名称
     */
    public List<String> getVideoTitle(){
        synchronized (Lock) {
            List<String> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Yields one entry per distinct group title, including one null entry if any row has
            // no father_title; each entry can be passed to getDownloadInfos.
            Cursor cursor = db.rawQuery("select distinct father_title from download_finished_tab", null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * 获取下载己完成的信息
     */
    public List<DownloadInfo> getDownloadInfos(String father_title){
        synchronized (Lock) {
            List<DownloadInfo> list=new ArrayList<>();
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            // setTransactionSuccessful is never called, so endTransaction rolls back, which
            // changes nothing because only a read runs inside.
            db.beginTransaction();
            Cursor cursor=db.rawQuery("select download_path,file_name,md5_file_name,image_path,state,video_id,chapter_id,chapter_title,section_id,section_title," +
                    "father_title,video_time_length,course_type " +
                    "from download_finished_tab where father_title=?",new String[]{father_title});
            while (cursor.moveToNext()){
                // The indexes follow the select list; video_id at index 5 is read as a String
                // while the other ids are read as ints, and the constructor's argument order must
                // match this list.
                DownloadInfo info=new DownloadInfo(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4),
                        cursor.getString(5),cursor.getInt(6),cursor.getString(7),cursor.getInt(8),cursor.getString(9),cursor.getString(10),
                        cursor.getString(11), cursor.getInt(12));
                list.add(info);
            }
            cursor.close();
            db.endTransaction();
            db.close();
            return list;
        }
    }

    /**
     * 下载己完成的视频数目
     */
    public int downloadFinishedCourseNum(){
        // Unlike the other methods this one takes no lock.
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        int count=0;
        Cursor cursor=db.rawQuery("select count(*) from download_finished_tab",null);
        // count(*) returns exactly one row, so the loop runs once, and an empty table gives 0.
        while (cursor.moveToNext()){
            count=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }


    /**
     * 判读下载己完成的表中是否有数据
     */
    public boolean isHasdownloadFinishedVideo(String video_id){
        synchronized (Lock) {
            boolean is = false;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Because video_id is already a String, String.valueOf turns null into the text
            // "null", so a null argument matches only rows whose video_id is that text.
            Cursor cursor = db.rawQuery("select count(*) from download_finished_tab where video_id=?", new String[]{String.valueOf(video_id)});
            // count(*) always yields one row, so moveToFirst succeeds and getInt reads the count.
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            db.close();
            if (result != 0) {
                is = true;
            }
            return is;
        }
    }

    /**
     * 删除下载己完成的课程
     */
    public void deleteFinishedCourse(int course_type){
        synchronized (Lock) {
            // SQLiteOpenHelper's readable database is normally writable as well, which lets the
            // delete run through it.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL("DELETE FROM download_finished_tab WHERE course_type=? ", new Object[]{course_type});
            db.close();
        }
    }

    /**
     * 删除下载己完成的视频
     */
    public void deleteFinishedCourse(String file_name){
        synchronized (Lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Deletes every row with this file name, so duplicates are removed together.
            db.execSQL("DELETE FROM download_finished_tab WHERE file_name=? ", new Object[]{file_name});
            db.close();
        }
    }
    /**
     * 获取真实文件的名称
     */
    public List<String> getMd5FileName(int course_type){
        synchronized (Lock) {
            List<String> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // course_type is bound as text; SQLite applies the column's integer affinity when
            // comparing, so "3" still matches a stored 3.
            Cursor cursor = db.rawQuery("select md5_file_name from download_finished_tab where course_type=?",new String[]{String.valueOf(course_type)});
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
            return list;
        }
    }
}
