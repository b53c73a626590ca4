/*
 * Persists UcMapInfo rows through ORMLite. Most operations are wrapped in a DbCommand handed to
 * sendCommand: its execute does the database work, and its onSucceed or onFail callback broadcasts
 * a DbEvent carrying a success flag, the payload and the caller's context object. The
 * command-based methods look up the table through getTableConfig, so the table name comes from
 * UcMapInfo.TABLE. initTable creates that table, and the queries here need it to exist.
 * queryMapInfosSync, updateInfo and syncDelRecord instead run on the calling thread and pass
 * exceptions straight to the caller. loadAllInfos also refreshes UcMapMemCache before it
 * broadcasts.
 */
package com.welvavan.db.ucMapDb;

import com.welvavan.db.DbConstants;
import com.welvavan.db.DbEvent;
import com.welvavan.framework.BaseDbManager;
import com.welvavan.framework.base.db.AbstractBaseDb;
import com.welvavan.framework.base.db.DbCommand;
import com.welvavan.framework.base.db.DbContext;
import com.welvavan.framework.base.db.DbError;
import com.welvavan.framework.base.db.DbHelper;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class UcMapDb extends AbstractBaseDb {
    private static final String TAG = "UcMapDb";

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static UcMapDb sInstance;

    /**
     * Creates the instance on first call and binds it to BaseDbManager's data context before
     * returning it; synchronized so two threads cannot each build one.
     */
    public static synchronized UcMapDb getInstance() {
        if (sInstance == null) {
            sInstance = new UcMapDb();
            sInstance.setDbContext(BaseDbManager.getDataContext());
        }
        return sInstance;
    }

    @Override
    public void setDbContext(DbContext ctx) {
        super.setDbContext(ctx);
    }

    /**
     * Builds a new config on each call, pairing the table name from UcMapInfo.TABLE with the row
     * class; the DAO lookups in the command methods all go through it.
     */
    public static DatabaseTableConfig<UcMapInfo> getTableConfig() {
        DatabaseTableConfig<UcMapInfo> config = new DatabaseTableConfig<UcMapInfo>();
        config.setTableName(UcMapInfo.TABLE);
        config.setDataClass(UcMapInfo.class);
        return config;
    }

    public void initTable() {
        // Table creation runs as a command; success and failure are only logged, and no event is
        // broadcast.
        DbCommand command = new DbCommand() {
            @Override
            public void execute() throws Exception {
                DatabaseTableConfig<UcMapInfo> config = getTableConfig();
                DbHelper.createDbTableWithConfig(config, dbContext);
                HLog.verbose(TAG, "initTable table with name = " + config.getTableName());
            }

            @Override
            public void onSucceed(Object result) {
                HLog.verbose(TAG, "initTable success ");
            }

            @Override
            public void onFail(DbError error) {
                HLog.verbose(TAG, "initTable fail ");
            }
        };

        sendCommand(command);
    }

    /**
     * Inserts the row, or updates it when a row with the same url key exists, then broadcasts
     * event 4097 with the info and the caller's context.
     */
    public void saveInfo(final UcMapInfo info, final Object context) {
        DbCommand command = new DbCommand() {
            @Override
            public void execute() throws Exception {
                DatabaseTableConfig<UcMapInfo> config = getTableConfig();
                Dao<UcMapInfo, Integer> dao = getDaoNoCacheWithConfig(config);
                dao.createOrUpdate(info);

                HLog.verbose(TAG, "saveInfo  info = " + info.url);
            }

            @Override
            public void onSucceed(Object result) {
                EventNotifyCenter.notifyEvent(DbEvent.class, 4097, true, info, context);
            }

            @Override
            public void onFail(DbError error) {
                EventNotifyCenter.notifyEvent(DbEvent.class, 4097, false, info, context);
            }
        };

        sendCommand(command);
    }

    /**
     * Reads every row on the command path; execute stores the list in result.resultObject, and
     * onSucceed casts its argument back to that list.
     */
    public void loadAllInfos(final Object context) {
        DbCommand command = new DbCommand() {
            @Override
            public void execute() throws Exception {
                DatabaseTableConfig<UcMapInfo> config = getTableConfig();
                Dao<UcMapInfo, Integer> dao = getDaoNoCacheWithConfig(config);
                List<UcMapInfo> data = dao.queryForAll();
                result.resultObject = data;
            }

            @Override
            public void onSucceed(Object result) {
                List<UcMapInfo> data = (List<UcMapInfo>) result;
                // The memory cache is refreshed before listeners hear event 4098, so a handler
                // that reads the cache sees the new rows; an empty list leaves the cache as it was
                // (see resetRecord).
                UcMapMemCache.getInstance().resetRecord(data);
                EventNotifyCenter.notifyEvent(DbEvent.class, 4098, true, data, context);
            }

            @Override
            public void onFail(DbError error) {
                // On failure the payload is null rather than a list.
                EventNotifyCenter.notifyEvent(DbEvent.class, 4098, false, null, context);
            }
        };

        sendCommand(command);
    }

    /**
     * Blocking form of loadAllInfos: it runs on the calling thread, neither touches the cache nor
     * broadcasts, and lets exceptions propagate.
     */
    public List<UcMapInfo> queryMapInfosSync(Object context) throws Exception {
        DatabaseTableConfig<UcMapInfo> config = getTableConfig();
        HLog.verbose(TAG, "syncQueryMapInfos create table with name = " + config.getTableName());
        Dao<UcMapInfo, Integer> dao = getDaoNoCacheWithConfig(config);
        List<UcMapInfo> data = dao.queryForAll();
        return data;
    }

    /**
     * Deletes the rows whose url column equals url through a DELETE with a WHERE clause, so an
     * unknown url deletes nothing and still reports event 4099 with a success flag.
     */
    public void deleteInfo(final String url, final Object context) {
        DbCommand command = new DbCommand() {
            @Override
            public void execute() throws Exception {
                DatabaseTableConfig<UcMapInfo> config = getTableConfig();
                HLog.verbose(TAG, "deleteMapInfo  where url = " + url);

                Dao<UcMapInfo, Integer> dao = getDaoNoCacheWithConfig(config);
                DeleteBuilder<UcMapInfo, Integer> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq(UcMapInfo.COLUMN_URL, url);
                deleteBuilder.delete();
            }

            @Override
            public void onSucceed(Object result) {
                EventNotifyCenter.notifyEvent(DbEvent.class, 4099, true, url, context);
            }

            @Override
            public void onFail(DbError error) {
                EventNotifyCenter.notifyEvent(DbEvent.class, 4099, false, url, context);
            }
        };

        sendCommand(command);
    }

    /**
     * Updates the row that has the same id as info, on the calling thread, through getDao;
     * SQLException reaches the caller.
     */
    public void updateInfo(final UcMapInfo info) throws SQLException {
        Dao<UcMapInfo, String> dao = getDao(UcMapInfo.class);
        dao.update(info);
    }

    /**
     * Deletes by primary key, which is the url column, on the calling thread.
     */
    public void syncDelRecord(final String url) throws SQLException {
        Dao<UcMapInfo, String> dao = getDao(UcMapInfo.class);
        dao.deleteById(url);
    }

    /**
     * Sets only the state column of rows matching url and leaves the other fields untouched, then
     * broadcasts 4100 with url, state and context.
     */
    public void updateState(final String url, final int state, final DbConstants.GameInfoDbTable table, final Object context) {
        DbCommand command = new DbCommand() {
            @Override
            public void execute() throws Exception {
                DatabaseTableConfig<UcMapInfo> config = getTableConfig();
                HLog.verbose(TAG, "updateMapInfo url (%s) state (%d)", url, state);

                Dao<UcMapInfo, Integer> dao = getDaoNoCacheWithConfig(config);
                UpdateBuilder<UcMapInfo, Integer> updateBuilder = dao.updateBuilder();
                updateBuilder.where().eq(UcMapInfo.COLUMN_URL, url);
                // The column name is written literally here; it has to stay equal to
                // UcMapInfo.COLUMN_STATE.
                updateBuilder.updateColumnValue("state", state);
                updateBuilder.update();
            }

            @Override
            public void onSucceed(Object result) {
                EventNotifyCenter.notifyEvent(DbEvent.class, 4100, true, url, state, context);
            }

            @Override
            public void onFail(DbError error) {
                EventNotifyCenter.notifyEvent(DbEvent.class, 4100, false, url, state, context);
            }
        };

        sendCommand(command);
    }
}
