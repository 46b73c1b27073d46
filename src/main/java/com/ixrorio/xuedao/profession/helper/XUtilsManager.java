package com.ixrorio.xuedao.profession.helper;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Holds the configuration of the app's xUtils database (profession_user.db), in which
 * UserInfoDao keeps the signed-in user's records.
 */
public class XUtilsManager {
    private static XUtilsManager instance;
    private DbManager.DaoConfig daoConfig;

    private XUtilsManager() {
        daoConfig = new DbManager.DaoConfig()
                .setDbName("profession_user.db")
                .setDbVersion(1);
    }

    public static synchronized XUtilsManager getInstance() {
        if (instance == null) {
            instance = new XUtilsManager();
        }
        return instance;
    }

    /**
     * xUtils keeps one open DbManager per configuration and opens it again once it was closed.
     */
    public DbManager getDbManager() {
        try {
            return x.getDb(daoConfig);
        } catch (DbException e) {
            // A database that can't be opened surfaces as an unchecked exception rather than a
            // null manager.
            throw new IllegalStateException(e);
        }
    }
}
