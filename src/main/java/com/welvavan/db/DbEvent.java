package com.welvavan.db;

/**
 * Event channel of the database records: 4097 saved, 4098 loaded, 4099 deleted, 4100 state
 * updated, each with a success flag first.
 */
public class DbEvent {
}
