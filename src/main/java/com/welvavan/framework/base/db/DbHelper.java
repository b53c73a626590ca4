/*
 * Creates the table an ORMLite config describes on the context's connection, and does nothing when
 * it already exists.
 */
package com.welvavan.framework.base.db;

import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Table set-up.
 */
public class DbHelper {

    public static <T> void createDbTableWithConfig(DatabaseTableConfig<T> config, DbContext context) throws SQLException {
        TableUtils.createTableIfNotExists(context.getConnectionSource(), config);
    }
}
