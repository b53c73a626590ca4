package com.welvavan.db;

/**
 * Names of the app's database tables.
 */
public class DbConstants {

    public enum GameInfoDbTable {
        UC_MAP_INFO
    }
}
