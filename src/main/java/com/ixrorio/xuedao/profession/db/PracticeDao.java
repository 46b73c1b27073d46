/*
 * Stores, reads, replaces and deletes one answer per question in the table built by
 * PracticeDBHelper. The schema puts no unique constraint on the key columns, so insertPracticeInfo
 * adds a row every time it runs; isPracticeInfo reports whether a matching row exists before an
 * insert or update. Each method holds the shared Lock, opens the database, runs one statement and
 * closes it.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.profession.domain.PracticeAnswer;

/**
 * Practice answer access. Its lookups are keyed by user_id, exam_id and question_id.
 */
public class PracticeDao {
    //数据库名称
    private static final String DATABASE_NAME = "profession_practice.db";
    private PracticeDBHelper practiceDBHelper;
    /**
     * Same interned literal as the other DAOs' Lock fields, so all of them synchronize on one
     * monitor.
     */
    public static String Lock = "dblock";

    public PracticeDao(Context context) {
        practiceDBHelper = new PracticeDBHelper(context);
    }

    /*
     *  插入练习信息
     */
    public void insertPracticeInfo(Context context, String userId, String examId, int questionId,
                                   String answerContent, String extra) {
        synchronized (Lock) {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // questionId is bound as an Integer object. A thrown SQLException is printed, and
                // the unmarked transaction rolls back in endTransaction.
                db.execSQL("insert into practice_data_tab (user_id,exam_id,question_id,answer_content,extra) values (?,?,?,?,?)",
                        new Object[]{userId, examId, questionId, answerContent, extra});
                db.setTransactionSuccessful();
            } catch (SQLException se) {
                se.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /*
     * 获取练习信息
     */
    public PracticeAnswer getPracticeInfo(String UserId, String examId, int questionId) {
        synchronized (Lock) {
            // Stays null when no row matches or when the query throws SQLException, so callers
            // must handle a null result.
            PracticeAnswer practiceAnswer = null;
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            try {
                // user_id, exam_id and question_id filter the rows.
                Cursor cursor = db.rawQuery("select question_id,answer_content from practice_data_tab where user_id=? and exam_id=? and question_id=?", new String[]{UserId, examId, String.valueOf(questionId)});
                while (cursor.moveToNext()) {
                    // If duplicate rows exist, the loop keeps the last one read.
                    practiceAnswer = new PracticeAnswer(cursor.getInt(0), cursor.getString(1));
                }
                cursor.close();
                db.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            return practiceAnswer;
        }
    }

    /*
     * 更新练习信息
     */
    public void updatePracticeInfo(Context context, String userId, String examId, int questionId, String answerContent, String extra) {
        synchronized (Lock) {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // question_id is set to the same value it is matched on, so it stays unchanged.
                // Only answer_content and extra change, on every matching row.
                db.execSQL("update practice_data_tab set question_id=?,answer_content=?,extra=? where user_id=? and exam_id=? and question_id=?",
                        new Object[]{questionId, answerContent, extra, userId, examId, questionId});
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
     * 判断是否已有练习信息
     */
    public boolean isPracticeInfo(String userId, String examId, int questionId) {
        synchronized (Lock) {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            // count(*) returns one row even when nothing matches, so moveToFirst lands and the
            // count alone decides the result.
            Cursor cursor = db.rawQuery("select count(*) from practice_data_tab where user_id=? and exam_id=? and question_id=?", new String[]{userId, examId, String.valueOf(questionId)});
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            db.close();
            return count != 0;
        }
    }

    /*
     * 删除练习信息
     */
    public void deletePractice(String userId, String examId, int questionId) {
        synchronized (Lock) {
            // Every row matching the three ids is removed, including any duplicates left by
            // repeated inserts.
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            // Deletes this user's answer for this question.
            db.execSQL("DELETE FROM practice_data_tab WHERE user_id=? and exam_id=? and question_id=?",
                    new Object[]{userId, examId, questionId});
            db.close();
        }
    }
}
