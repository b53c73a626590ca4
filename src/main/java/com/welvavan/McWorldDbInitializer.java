/*
 * Registers the "mcworld" database with AppConfig's database manager. The helper's create, upgrade
 * and open callbacks are all empty, so this class only names the database and passes the final
 * argument 5; it adds no tables or migrations.
 */
package com.welvavan;

import android.database.sqlite.SQLiteDatabase;

import com.welvavan.framework.AppConfig;
import com.welvavan.framework.BaseDbManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class McWorldDbInitializer {

	public static final String DB_NAME = "mcworld";
	
	public static void init(){
		AppConfig.getInstance().initDbManager(DB_NAME, new BaseDbManager.DataConnectionHelper(){

			@Override
			public void onDbCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
				
			}
			
			@Override
			public void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
					throws SQLException {
				
			}
			
			@Override
			public void onOpen(SQLiteDatabase db) {
				
			}
			
		}, 5);
	}
}
