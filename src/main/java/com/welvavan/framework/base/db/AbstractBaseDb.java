package com.welvavan.framework.base.db;

import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's tables: DAOs on the database context, and commands run in order on one
 * database thread with their outcome handed back on the main thread.
 */
public abstract class AbstractBaseDb {

    private static final ExecutorService DB_THREAD = Executors.newSingleThreadExecutor();

    protected DbContext dbContext;

    public void setDbContext(DbContext ctx) {
        dbContext = ctx;
    }

    protected void sendCommand(final DbCommand command) {
        final Handler main = new Handler(Looper.getMainLooper());
        DB_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            command.onSucceed(command.result.resultObject);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            command.onFail(new DbError(e));
                        }
                    });
                }
            }
        });
    }

    protected <T, ID> Dao<T, ID> getDao(Class<T> cls) throws SQLException {
        return DaoManager.createDao(dbContext.getConnectionSource(), cls);
    }

    /** A DAO for the table the config describes; the table is made if it is missing. */
    protected <T, ID> Dao<T, ID> getDaoNoCacheWithConfig(DatabaseTableConfig<T> config) throws SQLException {
        DbHelper.createDbTableWithConfig(config, dbContext);
        return DaoManager.createDao(dbContext.getConnectionSource(), config);
    }
}
