/*
 * Wraps the xUtils DbManager from XUtilsManager to store records of six user-related entity types.
 * Each type has a save, a find and a delete method, calling saveOrUpdate, findFirst and delete on
 * the manager. Every exception is caught and printed, so a save or delete that fails returns
 * quietly and a find returns null. No locking is done here.
 */
package com.ixrorio.xuedao.profession.db;

import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoBJ;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.helper.XUtilsManager;

import org.xutils.DbManager;

public class UserInfoDao {
    /**
     * Set once in the constructor and used by every method.
     */
    private DbManager mDbManager;

    public UserInfoDao() {
        mDbManager = XUtilsManager.getInstance().getDbManager();
    }
    //保存
    public void addUserData(UserInfo userInfo) {
        try {
            // saveOrUpdate inserts the entity, or updates the stored row when the entity's id is
            // already present.
            mDbManager.saveOrUpdate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addUserCourse(UserCourse userCourse) {
        try {
            // Same save rule and silent failure as addUserData.
            mDbManager.saveOrUpdate(userCourse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addSZData(UserInfoSZ userInfoSZ) {
        try {
            mDbManager.saveOrUpdate(userInfoSZ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addBJData(UserInfoBJ userInfoBJ) {
        try {
            mDbManager.saveOrUpdate(userInfoBJ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addPublicData(UserInfoPublic userInfoPublic) {
        try {
            mDbManager.saveOrUpdate(userInfoPublic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addInputData(UserInput userInput) {
        try {
            mDbManager.saveOrUpdate(userInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //查找
    public UserInfo findUserData(Class<UserInfo> clazz) {
        try {
            // findFirst applies no filter or ordering: it returns the first row of the entity's
            // table in the database's row order, or null when the table is empty.
            return mDbManager.findFirst(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, so null means either no row or a failure.
        return null;
    }

    public UserCourse findUserCourse(Class<UserCourse> clazz) {
        try {
            // Same lookup rule as findUserData; null covers both an empty table and an error.
            return mDbManager.findFirst(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserInfoSZ findSZData(Class<UserInfoSZ> clazz) {
        try {
            return mDbManager.findFirst(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public UserInfoBJ findBJData(Class<UserInfoBJ> clazz) {
        try {
            return mDbManager.findFirst(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public UserInfoPublic findPublicData(Class<UserInfoPublic> clazz) {
        try {
            return mDbManager.findFirst(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public UserInput findInputData(Class<UserInput> clazz) {
        try {
            // Null likewise stands for an empty table or a caught exception.
            return mDbManager.findFirst(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //删除
    public void deleteUserData(Class<UserInfo> clazz) {
        try {
            // delete given only a class removes every row of that entity's table.
            mDbManager.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deleteUserCourse(Class<UserCourse> clazz) {
        try {
            mDbManager.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deleteSZData(Class<UserInfoSZ> clazz) {
        try {
            mDbManager.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deleteBJData(Class<UserInfoBJ> clazz) {
        try {
            mDbManager.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deletePublicData(Class<UserInfoPublic> clazz) {
        try {
            mDbManager.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deleteInputData(Class<UserInput> clazz) {
        try {
            // Clears all stored input rows. On failure the trace is printed and the rows stay.
            mDbManager.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
