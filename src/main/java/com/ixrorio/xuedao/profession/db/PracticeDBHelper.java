/*
 * Creates and versions the SQLite file for practice answers. onCreate builds a table holding user
 * id, exam id, question id, answer text and an extra text field, and onUpgrade drops and rebuilds
 * it, losing the saved answers.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PracticeDBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "profession_practice.db";
    //表名
    private static final String DATABASE_TABLE = "practice_data_tab";
    //数据库版本
    private static final int DATABASE_VERSION = 1;
    private static final String USER_ID = "user_id";
    private static final String EXAM_ID = "exam_id";
    private static final String QUESTION_ID = "question_id";
    private static final String ANSWER_CONTENT = "answer_content";
    private static final String EXTRA = "extra";

    public PracticeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // answer_content and extra are TEXT with no length hint. question_id has integer affinity,
        // so the string-bound question ids in PracticeDao's queries are converted to numbers when
        // compared with it; "7" matches a stored 7.
        db.execSQL("create table " + DATABASE_TABLE + "(" +
                "_id integer PRIMARY KEY AUTOINCREMENT," +
                USER_ID + " varchar(30)," +
                EXAM_ID + " varchar(30)," +
                QUESTION_ID + " Integer," +
                ANSWER_CONTENT + " TEXT," +
                EXTRA + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
}
