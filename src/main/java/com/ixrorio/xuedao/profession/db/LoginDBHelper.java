/*
 * Creates and versions the SQLite file for locally stored login data. On first open,
 * SQLiteOpenHelper calls onCreate, which builds a single table with one column per constant below
 * plus an autoincrement _id. onUpgrade drops that table and calls onCreate again, so raising
 * DATABASE_VERSION erases the saved login rows.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "profession_login.db";
    //表名
    private static final String DATABASE_TABLE = "login_data_tab";
    //数据库版本
    private static final int DATABASE_VERSION = 1;
    /**
     * These private constants only assemble the CREATE statement, so any SQL written elsewhere
     * must spell the same column names literally.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_ID_PUBLIC = "user_id_public";
    private static final String USER_ACCOUT = "user_accout";
    private static final String USER_NAME = "user_name";
    private static final String USER_MAILBOX = "user_mailbox";
    private static final String USER_TRUENAME = "user_true_name";
    private static final String PASSWORD = "password";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_PHOTO = "user_photo";
    private static final String USER_PROJECT_TYPE = "user_project_type";
    private static final String USER_ID_CARD = "user_IDCard";
    private static final String WECHAT_KEY = "user_wechat_key";
    private static final String USER_COLLEGE_ID = "user_college_id";
    private static final String IS_ACTIVE = "is_active";
    private static final String LOGIN_TYPE = "login_type";

    public LoginDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file does not exist yet, so changes to this schema reach
        // installed copies only by raising DATABASE_VERSION. Integer and varchar(n) set SQLite
        // column affinity only; the lengths are not enforced.
        db.execSQL("create table " + DATABASE_TABLE + "(" +
                "_id integer PRIMARY KEY AUTOINCREMENT," +
                USER_ID + " Integer," +
                USER_ID_PUBLIC + " Integer," +
                USER_ACCOUT + " varchar(20)," +
                USER_NAME + " varchar(20)," +
                USER_MAILBOX + " varchar(30)," +
                USER_TRUENAME + " varchar(10)," +
                PASSWORD + " varchar(20)," +
                USER_PHONE + " varchar(15)," +
                USER_PHOTO + " varchar(40)," +
                USER_PROJECT_TYPE + " varchar(50)," +
                USER_ID_CARD + " varchar(30)," +
                WECHAT_KEY + " varchar(30)," +
                USER_COLLEGE_ID + " varchar(10)," +
                IS_ACTIVE + " varchar(10)," +
                LOGIN_TYPE + " Integer" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop runs whatever oldVersion and newVersion are, so every upgrade path loses the
        // stored rows.
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
}
