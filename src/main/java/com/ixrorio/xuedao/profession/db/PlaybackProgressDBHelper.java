/*
 * Creates and versions the SQLite file that stores playback positions per user and video. onCreate
 * builds a table of user id, course id, video id and play time, and onUpgrade drops and recreates
 * it, discarding the stored positions.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlaybackProgressDBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "profession_playback_progress.db";
    //表名
    private static final String DATABASE_TABLE = "playback_progress_tab";
    //数据库版本
    private static final int DATABASE_VERSION = 1;
    private static final String USER_ID = "user_id";
    private static final String COURSE_ID = "course_id";
    private static final String VIDEO_ID = "video_id";
    private static final String PLAY_TIME = "play_time";

    public PlaybackProgressDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // play_time is declared varchar, so PlaybackProgressDao writes it as text and parses it
        // back to an int when reading.
        db.execSQL("create table " + DATABASE_TABLE + "(" +
                "_id integer PRIMARY KEY AUTOINCREMENT," +
                USER_ID + " varchar(30)," +
                COURSE_ID + " Integer," +
                VIDEO_ID + " varchar(30)," +
                PLAY_TIME + " varchar(30)" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any version jump.
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
}
