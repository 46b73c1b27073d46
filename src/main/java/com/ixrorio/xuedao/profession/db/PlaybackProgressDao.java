/*
 * Saves and reads the last playback position of a video for a user. Rows are matched by user id
 * and video id. insertPlaybackProgress adds a row without checking for one, and
 * updatePlaybackProgress rewrites play_time only on rows that already exist, so
 * isHasPlaybackProgress tells which of the two has a row to act on. Each method holds the shared
 * Lock and opens and closes the database within the call.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PlaybackProgressDao {
    //数据库名称
    private static final String DATABASE_NAME = "profession_playback_progress.db";
    private PlaybackProgressDBHelper playbackProgressDBHelper;
    public static String Lock = "dblock";

    public PlaybackProgressDao(Context context) {
        playbackProgressDBHelper = new PlaybackProgressDBHelper(context);
    }
    /**
     * 插入点播进度
     */
    public void insertPlaybackProgress(Context context, String userId, String videoId, String playTime) {
        synchronized (Lock) {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // course_id is left out of the insert, so it stays NULL in these rows.
                db.execSQL("insert into playback_progress_tab (user_id,video_id,play_time) values (?,?,?)",
                        new Object[]{userId, videoId, playTime});
                db.setTransactionSuccessful();
            } catch (SQLException se) {
                se.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }
    /**
     * 更新点播进度
     */
    public void updatePlaybackProgress(Context context, String userId, String videoId, String playTime) {
        synchronized (Lock) {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Updates every row matching both ids. If none match, nothing changes and no error
                // is raised.
                db.execSQL("update playback_progress_tab set play_time=? where user_id=? and video_id=?",
                        new Object[]{playTime, userId, videoId});
                db.setTransactionSuccessful();
            } catch (SQLException se) {
                se.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }
    /**
     * 获取进度
     */
    public int getTime(String userId, String videoId) {
        synchronized (Lock) {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select play_time from playback_progress_tab where user_id=?  and video_id=?", new String[]{userId, videoId});
            // "0" is the result when no row matches. With several matches, the last row read wins.
            String pTime = "0";
            while (cursor.moveToNext()) {
                pTime = cursor.getString(0);
            }
            cursor.close();
            db.close();
            // The stored text must parse as a decimal int. A NULL or non-numeric play_time makes
            // Integer.parseInt throw NumberFormatException, after the database has already been
            // closed.
            return Integer.parseInt(pTime);
        }
    }
    /**
     * 判断是否有点播进度记录
     */
    public boolean isHasPlaybackProgress(String userId, String videoId) {
        synchronized (Lock) {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from playback_progress_tab where user_id=? and video_id=?", new String[]{userId, videoId});
            // count(*) gives one row even with no matches, so moveToFirst always lands, and count
            // is 0 for an unknown user and video pair.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            db.close();
            return count != 0;
        }
    }
}
