package com.welvavan.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.welvavan.framework.base.db.DbContext;

import java.sql.SQLException;

/**
 * Holds the app's database: one SQLite file opened through ORMLite, whose create, upgrade
 * and open hooks the app supplies.
 */
public class BaseDbManager {

    /** The app's hooks on its database. */
    public static abstract class DataConnectionHelper {
        public abstract void onDbCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException;

        public abstract void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
                throws SQLException;

        public abstract void onOpen(SQLiteDatabase db);
    }

    private static DbContext dataContext;

    public static synchronized void init(Context context, String name, DataConnectionHelper helper, int version) {
        if (dataContext == null) {
            dataContext = new DbContext(context, name, helper, version);
        }
    }

    public static synchronized DbContext getDataContext() {
        return dataContext;
    }
}
