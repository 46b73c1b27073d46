/*
 * Records, lists and clears course search history in the table built by CourseSearchDBHelper. Each
 * method takes the Lock monitor, opens the database through the helper, runs one statement and
 * closes the database before leaving, so no connection outlives a call.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.profession.domain.Mechanism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseSearchDao {
    //数据库名称
    private static final String DATABASE_NAME = "profession_course_search.db";
    private CourseSearchDBHelper courseSearchDBHelper;
    /**
     * Java interns identical string literals, so this field and the Lock fields of the other DAOs
     * in this package start as one String object, and their synchronized blocks exclude each
     * other.
     */
    public static String Lock = "dblock";

    public CourseSearchDao(Context context) {
        courseSearchDBHelper = new CourseSearchDBHelper(context);
    }

    /**
     * 插入搜索记录
     */
    public void insertExam(Context context, String UserId, String courseName, String extra) {
        synchronized (Lock) {
            SQLiteDatabase db = courseSearchDBHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Values are bound as parameters, so quotes in a course name cannot alter the SQL.
                // On SQLException the trace is printed and endTransaction rolls back the
                // transaction, which was never marked successful.
                db.execSQL("insert into course_search_tab (user_id,course_name,extra) values (?,?,?)",
                        new Object[]{UserId, courseName, extra});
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
     * 获取course
     */
    public List<Mechanism.MechanismInfo> getCourse() {
        synchronized (Lock) {
            List<Mechanism.MechanismInfo> courses = new ArrayList<>();
            SQLiteDatabase db = courseSearchDBHelper.getWritableDatabase();
            db.beginTransaction();
            Cursor cursor = db.rawQuery(
                    "select user_id,course_name,extra from course_search_tab", null);
            while (cursor.moveToNext()) {
                // Column 1 of the select list is course_name. MechanismInfo is an inner class, so
                // each entry needs a new Mechanism as its enclosing instance.
                Mechanism.MechanismInfo courseInfo = new Mechanism().new MechanismInfo(cursor.getString(1));
                courses.add(courseInfo);
            }
            // Reverses the cursor's order, so when rows arrive in insertion order the latest
            // search comes first. With no rows the list is empty, not null.
            Collections.reverse(courses);
            cursor.close();
            db.endTransaction();
            db.close();
            return courses;
        }
    }

    /*
     * 删除所有历史记录
     */
    public void deleteAllCourse(String userId) {
        synchronized (Lock) {
            SQLiteDatabase db = courseSearchDBHelper.getWritableDatabase();

            // A null userId binds SQL NULL, which user_id= never matches, so nothing is deleted.
            db.execSQL("DELETE FROM course_search_tab WHERE user_id=? ",
                    new Object[]{userId});
            db.close();
        }
    }

    /*
     * 删除指定历史记录
     */
    public void deleteCourse(String courseName) {
        synchronized (Lock) {
            SQLiteDatabase db = courseSearchDBHelper.getWritableDatabase();

            // Removes every row with exactly this course name, whichever user stored it.
            db.execSQL("DELETE FROM course_search_tab WHERE course_name=? ",
                    new Object[]{courseName});
            db.close();
        }
    }

    /*
     * 删除指定历史记录
     */
    public void deleteAppointCourse(String courseName) {
        synchronized (Lock) {
            SQLiteDatabase db = courseSearchDBHelper.getWritableDatabase();
            // Same statement as deleteCourse.
            db.execSQL("DELETE FROM course_search_tab WHERE course_name=? ",
                    new Object[]{courseName});
            db.close();
        }
    }

    /**
     * 判断是否有搜索记录
     */
    public boolean isCourseSearchInfo() {
        synchronized (Lock) {
            SQLiteDatabase db = courseSearchDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "select count(*) from course_search_tab", null);
            // count(*) returns one row even for an empty table, so moveToFirst succeeds and count
            // is 0 there.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            db.close();
            return count != 0;
        }
    }
}
