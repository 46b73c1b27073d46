/*
 * Defines the SQLite file "profession_video_download.db" with two tables: downloading_tab for
 * downloads in progress, holding per-thread byte ranges and progress plus the video's metadata,
 * and download_finished_tab, holding the metadata alone. SQLiteOpenHelper calls onCreate the first
 * time the file is opened and onUpgrade when DATABASE_VERSION rises, and the upgrade discards
 * every stored row. Both DAO classes build their own helper over this same file and use the table
 * and column names in hard-coded SQL.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 视频下载相关的数据库
 */
public class VideoDownloadDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "profession_video_download.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade, which drops both tables, so all
     * saved download rows are lost on that upgrade.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The DAO queries spell both table names as literals, so renaming a table here without editing
     * those strings breaks every query.
     */
    private static final String DOWNLOADING_TABLE = "downloading_tab";
    private static final String FINISHED_TABLE = "download_finished_tab";
    private static final String THREAD_ID = "thread_id";
    private static final String START_POS = "start_pos";
    private static final String END_POS = "end_pos";
    /**
     * The DAO SQL uses this same "compelete_size" spelling, so the two must stay identical.
     */
    private static final String COMPELETE_SIZE = "compelete_size";
    private static final String FILE_SIZE = "file_size";
    private static final String DOWNLOAD_PATH = "download_path";
    private static final String IMAGE_PATH = "image_path";
    private static final String STATE = "state";
    private static final String VIDEO_ID = "video_id";
    private static final String CHAPTER_ID = "chapter_id";
    private static final String CHAPTER_TITLE = "chapter_title";
    private static final String SECTION_ID = "section_id";
    private static final String SECTION_TITLE = "section_title";
    private static final String FILE_NAME = "file_name";
    private static final String MD5_FILE_NAME = "md5_file_name";
    private static final String FATHER_TITLE = "father_title";
    private static final String VIDEO_TIME_LENGTH = "video_time_length";
    private static final String COURSE_TYPE = "course_type";

    public VideoDownloadDBHelper(Context context) {
        // Passing null as the factory gives the default cursor type for every query.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //正在下载列表
        String SQL_Downloading_Table = "create table " + DOWNLOADING_TABLE + "(_id integer PRIMARY KEY AUTOINCREMENT,"
                + THREAD_ID + " Integer,"
                + START_POS + " Integer,"
                + END_POS + " Integer,"
                + COMPELETE_SIZE + " Integer,"
                + FILE_SIZE + " Integer,"
                + FILE_NAME + " varchar(30),"
                + MD5_FILE_NAME + " varchar(30),"
                + DOWNLOAD_PATH + " varchar(50),"
                + IMAGE_PATH + " varchar(50),"
                + STATE + " Integer," +
                VIDEO_ID + " Integer," +
                CHAPTER_ID + " Integer," +
                CHAPTER_TITLE + " varchar(30)," +
                SECTION_ID + " Integer," +
                SECTION_TITLE + " varchar(30)," +
                FATHER_TITLE + " varchar(30)," +
                VIDEO_TIME_LENGTH + " varchar(30)," +
                COURSE_TYPE + " Integer" + ")";
        // The DAOs match rows by download_path plus thread_id, so one download can occupy several
        // rows here, one per thread. SQLite does not enforce the varchar lengths, so longer
        // strings are stored whole.
        db.execSQL(SQL_Downloading_Table);

        //下载己完成列表
        String SQL_Downloaded_Table = "create table " + FINISHED_TABLE + "(_id integer PRIMARY KEY AUTOINCREMENT,"
                + FILE_SIZE + " Integer,"
                + FILE_NAME + " varchar(30),"
                + MD5_FILE_NAME + " varchar(30),"
                + DOWNLOAD_PATH + " varchar(50),"
                + IMAGE_PATH + " varchar(50),"
                + STATE + " Integer," +
                VIDEO_ID + " Integer," +
                CHAPTER_ID + " Integer," +
                CHAPTER_TITLE + " varchar(30)," +
                SECTION_ID + " Integer," +
                SECTION_TITLE + " varchar(30)," +
                FATHER_TITLE + " varchar(30)," +
                VIDEO_TIME_LENGTH + " varchar(30)," +
                COURSE_TYPE + " Integer" + ")";
        // This table has no thread or position columns, so a finished video is kept as a single
        // row of metadata.
        db.execSQL(SQL_Downloaded_Table);

    }

    /**
     * Drops the tables and recreates them by calling onCreate, because SQLiteOpenHelper does not
     * call onCreate again after an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // "if exists" keeps the drop from throwing when the table is missing, for example after a
        // failed earlier create.
        String SQL_Downloading_Table = "drop table if exists " + DOWNLOADING_TABLE;
        db.execSQL(SQL_Downloading_Table);
        String SQL_Downloaded_Table = "drop table if exists " + FINISHED_TABLE;
        db.execSQL(SQL_Downloaded_Table);
        onCreate(db);
    }
}
