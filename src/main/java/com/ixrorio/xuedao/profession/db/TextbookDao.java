/*
 * Remembers the page a user last reached in a document of a class. insertTextbook always adds a
 * row, updateTextbook rewrites the page on rows matching user, class and document, and getPage
 * reads the page back. isHasLoginData counts the rows for a user and document. Each call holds the
 * shared Lock and opens and closes its own connection.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class TextbookDao {
    //数据库名称
    private static final String DATABASE_NAME = "profession_textbook.db";
    private TextbookDBHelper textbookDBHelper;
    public static String Lock = "dblock";

    public TextbookDao(Context context) {
        textbookDBHelper = new TextbookDBHelper(context);
    }
    /**
     * 插入页码
     */
    public void insertTextbook(Context context, String userId, int classId, String docId, int page) {
        synchronized (Lock) {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // classId and page bind as Integer objects. On SQLException the trace is printed,
                // and the unmarked transaction rolls back in endTransaction.
                db.execSQL("insert into textbook_data_tab (user_id,class_id,doc_id,page) values (?,?,?,?)",
                        new Object[]{userId, classId, docId, page});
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
     * 更新页码
     */
    public void updateTextbook(Context context, String userId, int classId, String docId, int page) {
        synchronized (Lock) {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Bind order follows the placeholders: page first, then the three match values. If
                // no row matches, nothing is written.
                db.execSQL("update textbook_data_tab set page=? where user_id=? and class_id=? and doc_id=?",
                        new Object[]{page,userId, classId, docId});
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
     * 获取页码
     */
    public int getPage(String userId, int classId, String docId) {
        synchronized (Lock) {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select page from textbook_data_tab where user_id=? and class_id=? and doc_id=?", new String[]{userId, String.valueOf(classId), docId});
            // Page 1 is returned when no row matches. If several rows match, the last one read
            // wins.
            int page = 1;
            while (cursor.moveToNext()) {
                page = cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return page;
        }
    }
    /**
     * 判断是否有页码记录
     */
    public boolean isHasLoginData(String userId, int classId, String docId) {
        synchronized (Lock) {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            // The count filters on user_id and doc_id, so it is nonzero when any row exists for
            // that user and document, whatever its class_id.
            Cursor cursor = db.rawQuery("select count(*) from textbook_data_tab where user_id=? and doc_id=?", new String[]{userId, docId});
            // count(*) always yields one row, so moveToFirst cannot come up empty here.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            db.close();
            return count != 0;
        }
    }
}
