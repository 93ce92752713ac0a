/*
 * Process-wide holder that opens greenDAO databases by name and caches, per name, the open helper,
 * the DaoMaster over its writable database and one session. getDaoSession builds whichever of
 * these is missing and reuses the rest; the favourites DAOs always come from the favor.db session.
 * init must supply a Context before the first session for a new name is built, because the helper
 * is created from it. The caches are plain maps with no locking of their own.
 */
package com.lorridor.ikantv.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.I1I.logging.LogUtil;
import com.lorridor.ikantv.entity.greendao.AppDaoSession;
import com.lorridor.ikantv.entity.greendao.ChannelDao;
import com.lorridor.ikantv.entity.greendao.DaoMaster;
import com.lorridor.ikantv.entity.greendao.EpgDao;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoManager {

    /**
     * Three caches keyed by database name, filled by getDaoSession in the order helper, master,
     * session.
     */
    private Map<String, DaoMaster.DevOpenHelper> dbHelpers;
    private Map<String, DaoMaster> daoSessions;
    private Map<String, AppDaoSession> sessions;

    private static volatile GreenDaoManager instance;
    Context context;

    /**
     * Double-checked locking on a volatile field. Query logging of SQL and bound values is
     * turned on once, when the instance is created.
     */
    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                    enableQueryLogging();
                }
            }
        }
        return instance;
    }

    public GreenDaoManager() {
        dbHelpers = new HashMap<>();
        daoSessions = new HashMap<>();
        sessions = new HashMap<>();
    }

    public void init(Context context) {
        this.context = context;
    }

    public static void enableQueryLogging() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * A null session makes the chained call throw, which is caught here, so callers get null.
     */
    public ChannelDao getChannelDao() {
        try {
            return getDaoSession("favor.db").getChannelDao();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public EpgDao getEpgDao() {
        try {
            return getDaoSession("favor.db").getEpgDao();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the most complete cached step for the name and builds only what lies beyond it,
     * storing each new object; any exception leaves the result null.
     */
    public AppDaoSession getDaoSession(String dbName) {
        AppDaoSession daoSession = null;
        try {
            if (sessions.containsKey(dbName)) {
                daoSession = sessions.get(dbName);
            }
            else if (daoSessions.containsKey(dbName)) {
                DaoMaster mcDaoMaster = daoSessions.get(dbName);
                daoSession = mcDaoMaster.newSession();
                sessions.put(dbName, daoSession);
            }
            else if (dbHelpers.containsKey(dbName)) {
                DaoMaster.DevOpenHelper mcHelper = dbHelpers.get(dbName);
                SQLiteDatabase db = mcHelper.getWritableDatabase();
                DaoMaster mcDaoMaster = new DaoMaster(db);
                daoSessions.put(dbName, mcDaoMaster);
                daoSession = mcDaoMaster.newSession();
                sessions.put(dbName, daoSession);
            }
            else {
                // The helper is cached before the database is opened, so if opening throws, a
                // later call takes the helper branch and tries again.
                DaoMaster.DevOpenHelper helper = new FavorOpenHelper(context, dbName);

                dbHelpers.put(dbName, helper);

                SQLiteDatabase db = helper.getWritableDatabase();
                DaoMaster mcDaoMaster = new DaoMaster(db);

                daoSessions.put(dbName, mcDaoMaster);

                daoSession = mcDaoMaster.newSession();
                sessions.put(dbName, daoSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daoSession;
    }

    /**
     * Opens its file through DatabaseContext and, on any schema version change up or down, drops
     * the CHANNEL and EPG tables and recreates them, discarding all stored favourites and
     * reminders.
     */
    public static class FavorOpenHelper extends DaoMaster.DevOpenHelper {

        public FavorOpenHelper(Context context, String name) {
            super(new DatabaseContext(context), name);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.debug("GreenDao", "onUpgrade:" + newVersion + ",oldver:" + oldVersion);
            dropTables(db);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropTables(db);
            onCreate(db);
        }

        private void dropTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + "\"CHANNEL\"");
            db.execSQL("DROP TABLE IF EXISTS " + "\"EPG\"");
        }
    }
}
