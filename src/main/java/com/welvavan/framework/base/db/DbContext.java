/*
 * Bridges ORMLite's open helper to the app's hooks: when Android opens the database, onCreate,
 * onUpgrade and onOpen each forward to the DataConnectionHelper given at construction.
 */
package com.welvavan.framework.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.welvavan.framework.BaseDbManager;

import java.sql.SQLException;

/**
 * An open database: its ORMLite connection, with the app's hooks called on create, upgrade
 * and open.
 */
public class DbContext extends OrmLiteSqliteOpenHelper {

    private final BaseDbManager.DataConnectionHelper helper;

    public DbContext(Context context, String name, BaseDbManager.DataConnectionHelper helper, int version) {
        // A null cursor factory means the default cursors are used.
        super(context, name, null, version);
        this.helper = helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            helper.onDbCreate(db, connectionSource);
        } catch (SQLException e) {
            // The overridden hooks cannot throw SQLException, so it is wrapped in an unchecked
            // exception that propagates out of the call that opened the database.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            helper.onDbUpgrade(db, connectionSource, oldVersion, newVersion);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        helper.onOpen(db);
    }
}
