/*
 * Opens, and on first access creates, the SQLite file holding course search history.
 * SQLiteOpenHelper calls onCreate to build one table of user id, course name and an extra text
 * column, and calls onUpgrade when DATABASE_VERSION rises.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseSearchDBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "profession_course_search.db";
    //表名
    private static final String DATABASE_TABLE = "course_search_tab";
    //数据库版本
    private static final int DATABASE_VERSION = 1;
    private static final String USER_ID = "user_id";
    private static final String COURSE_NAME = "course_name";
    private static final String EXTRA = "extra";

    public CourseSearchDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite treats varchar(n) as a type hint only, so longer strings are stored whole;
        // AUTOINCREMENT gives each row a new, increasing _id.
        db.execSQL("create table " + DATABASE_TABLE + "(" +
                "_id integer PRIMARY KEY AUTOINCREMENT," +
                USER_ID + " varchar(20)," +
                COURSE_NAME + " varchar(40)," +
                EXTRA + " varchar(20)" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first discards every saved search, so after any upgrade the table starts empty.
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
}
