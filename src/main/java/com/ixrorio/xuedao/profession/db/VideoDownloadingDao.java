/*
 * Tracks downloads in progress in downloading_tab, where one download_path can own several rows
 * told apart by thread_id, each with a byte range, a completed size and a state. Rows are inserted
 * per thread, the two-thread range split is written by the three-argument updateDownloadInfos,
 * progress is updated per thread row, and state is changed per file_name or moved in bulk from one
 * value to another. Each method opens and closes its own connection and synchronizes on this
 * class's static Lock, a different string from the finished DAO's, so the two classes do not block
 * each other. Both updataState overloads open the file by name through the Context rather than
 * through the helper.
 */
package com.ixrorio.xuedao.profession.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.profession.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadingDao {

    private VideoDownloadDBHelper dbHelper;
    private static final String DATABASE_NAME="profession_video_download.db";
    /**
     * All locked methods of every instance share this monitor, so their reads and writes run one
     * at a time.
     */
    public static String Lock="dblock";
    public VideoDownloadingDao(Context context){
        dbHelper=new VideoDownloadDBHelper(context);
    }

    /**
     * 保存下载信息
     */
    public void insertDownloadInfos(DownloadInfo info, Context context){
        synchronized (Lock) {
           SQLiteDatabase  db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Eighteen values bind in order to the listed columns; one call writes one
                // thread's row, so a multi-thread download needs one call per thread_id.
                db.execSQL("insert into downloading_tab (thread_id,start_pos,end_pos,compelete_size,file_size,download_path,file_name,md5_file_name,image_path,state,video_id,chapter_id,chapter_title,section_id,section_title,father_title,video_time_length,course_type) " +
                                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getFileSize(), info.getDownloadPath(), info.getFileName(), info.getMd5FileName(), info.getImagePath(), info.getDownloadState(), info.getVideoId(), info.getChapterId(), info.getChapterTitle(), info.getSectionId(), info.getSectionTitle(), info.getFatherTitle(), info.getVideoTimeLenght(), info.getCourseType()});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // Failures are only printed; without setTransactionSuccessful the insert is rolled
                // back and the caller is not told.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 得到下载路径
     */
    public List<String> getDownloadPath(){
        synchronized (Lock) {
            List<String> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Distinct removes the repeats caused by several thread rows sharing one path.
            Cursor cursor = db.rawQuery("select distinct download_path from downloading_tab", null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * 得到下载的具体信息
     */
    public DownloadInfo getDownloadInfos(String path){
        synchronized (Lock) {
            DownloadInfo info = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select thread_id,start_pos,end_pos,compelete_size,file_size,download_path,file_name,md5_file_name,image_path,state,video_id,chapter_id,chapter_title,section_id,section_title," +
                    "father_title,video_time_length,course_type from downloading_tab where download_path=?", new String[]{path});
            // When a path has several thread rows, each pass replaces info, so the result holds
            // the last row the cursor returns; with no rows the result is null.
            while (cursor.moveToNext()) {
                // Indexes follow the select list; video_id at index 10 is read as a String and the
                // rest of the ids and positions as ints, matching the constructor's argument
                // order.
                info = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)
                        , cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getInt(9), cursor.getString(10),
                        cursor.getInt(11), cursor.getString(12), cursor.getInt(13), cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getInt(17));
            }
            cursor.close();
            db.close();
            return info;
        }
    }

    /**
     * 更新数据库的下载信息
     */
    public void updateDownloadInfos(int threadId,int pos,String filePath){
        // Thread 0 gets the range 0 to pos-1 and thread 1 starts at pos and ends at the threadId
        // argument; for example (1000, 500, path) gives 0–499 and 500–1000. Only existing rows
        // change, so the thread 0 and thread 1 rows must already have been inserted for this path.
        synchronized (Lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                //更新第一条线程数据
                db.execSQL("update downloading_tab set start_pos=?,end_pos=? where download_path=? and thread_id=?",
                        new Object[]{0, pos-1, filePath, 0});
                //更新第二条线程数据
                db.execSQL("update downloading_tab set start_pos=?,end_pos=? where download_path=? and thread_id=?",
                        new Object[]{pos, threadId, filePath, 1});
                // Both range updates commit together, or on an exception neither does.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 更新数据库的下载信息
     */
    public void updateDownloadInfos(Context context,int threadId,int completeSize,int fileSize,String filePath,int state){
        synchronized (Lock) {
           SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Only the row for this thread and path changes, so each thread reports its own
                // progress and state.
                db.execSQL("update downloading_tab set compelete_size=?,file_size=?,state=? where thread_id=? and download_path=?",
                        new Object[]{completeSize,fileSize,state,threadId, filePath});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 更新数据库的下载信息
     */
    public void updateDownloadInfos1(Context context,int threadId,int completeSize,int fileSize,String filePath){
        synchronized (Lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Same as the update above but leaves state as it is.
                db.execSQL("update downloading_tab set compelete_size=?,file_size=? where thread_id=? and download_path=?",
                        new Object[]{completeSize,fileSize,threadId, filePath});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }
    /**
     * 更新下载状态,或是否正在下载
     */
    public  void updataState(int state,String fileName,Context context){
        synchronized (Lock) {
            // This opens the same file by name without the helper, so onCreate never runs here; if
            // the table does not exist yet, execSQL throws and the exception is printed.
            SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.beginTransaction();
            try {
                // Every thread row sharing this file name gets the new state.
                db.execSQL("update downloading_tab set state=? where file_name=?", new Object[]{state, fileName});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 更新下载状态,或是否正在下载
     */
    public  void updataState(int state,int state1,Context context){
        synchronized (Lock) {
            SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.beginTransaction();
            try {
                // Bulk transition: for example updataState(2, 1, context) changes every row whose
                // state is 1 to 2, across all downloads.
                db.execSQL("update downloading_tab set state=? where state=?", new Object[]{state, state1});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 获取指定状态的下载个数
     */
    public int downloadingNum(int state){
        synchronized (Lock) {
            int count=0;
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            // Rows are counted, not downloads, so a download stored as two thread rows in the
            // given state counts as 2.
            Cursor cursor=db.rawQuery("select count(*) from downloading_tab where state=?",new String[]{String.valueOf(state)});
            cursor.moveToFirst();
            count=cursor.getInt(0);
            cursor.close();
            db.close();
            return count;
        }
    }

    /**
     * 判断下载列表中的文件是否正在下载
     */
    public boolean isdownloading(int state,String filename){
        synchronized (Lock) {
            boolean is=false;
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            // True when at least one row has both this state and this file name.
            Cursor cursor=db.rawQuery("select count(*) from downloading_tab where state=? and file_name=?",new String[]{String.valueOf(state),filename});
            cursor.moveToFirst();
            int result=cursor.getInt(0);
            cursor.close();
            db.close();
            if (result!=0){
                is=true;
            }
            return is;

        }
    }

    /**
     * 判断正在下载的列表中是否有该文件
     */
    public boolean isdownloading1(String fileName){
        synchronized (Lock) {
            // Starts true and is cleared only when the count is 0.
            boolean is = true;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from downloading_tab where file_name=?", new String[]{fileName});
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            db.close();
            if (result == 0) {
                is = false;
            }
            return is;
        }
    }

    /**
     * 判读正在下载的表中是否有数据
     */
    public boolean isHasdownloadingVideo(String video_id){
        synchronized (Lock) {
            boolean is = false;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // A null video_id becomes the text "null" through String.valueOf and matches only rows
            // holding that text.
            Cursor cursor = db.rawQuery("select count(*) from downloading_tab where video_id=?", new String[]{String.valueOf(video_id)});
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            db.close();
            if (result != 0) {
                is = true;
            }
            return is;

        }
    }

    /**
     * 获取下载文件的状态
     */
    public int getState(String fileName){
        synchronized (Lock) {
            // 0 is returned when no row matches; with several thread rows, the state of the last
            // row the cursor returns wins.
            int state = 0;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select state from downloading_tab where file_name=?", new String[]{fileName});
              while (cursor.moveToNext()) {
                  state = cursor.getInt(0);
              }
            cursor.close();
            db.close();
            return state;
        }
    }

    /**
     * 删除下载列表的视频
     */
    public void deleteLoading(String file_name){
        synchronized (Lock) {
            // Removes all thread rows of this file name at once, through the readable database,
            // which SQLiteOpenHelper normally opens writable.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL("DELETE FROM downloading_tab WHERE file_name=? ", new Object[]{file_name});
            db.close();
        }
    }
}
