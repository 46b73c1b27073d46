/*
 * Creates and versions the SQLite file recording the page a user reached in a document. onCreate
 * builds a table of user id, document id, class id and page number, and onUpgrade drops and
 * rebuilds it, discarding the saved pages.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TextbookDBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "profession_textbook.db";
    //表名
    private static final String DATABASE_TABLE = "textbook_data_tab";
    //数据库版本
    private static final int DATABASE_VERSION = 1;
    private static final String USER_ID = "user_id";
    private static final String CLASS_ID = "class_id";
    private static final String DOC_ID = "doc_id";
    private static final String PAGE = "page";

    public TextbookDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are created in a different order from the constants. TextbookDao names every
        // column explicitly, so their position does not matter.
        db.execSQL("create table " + DATABASE_TABLE + "(" +
                "_id integer PRIMARY KEY AUTOINCREMENT," +
                USER_ID + " varchar(30)," +
                DOC_ID + " varchar(30)," +
                CLASS_ID + " Integer," +
                PAGE + " Integer" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
}
