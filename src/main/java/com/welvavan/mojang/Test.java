/*
 * Keeps one lazily created shared instance that owns a leveldb DB opened at a given directory.
 * setUp must run before getDb or tearDown, since both use the fields it sets, and tearDown closes
 * the handle before passing the same path to DB.destroy.
 */
package com.welvavan.mojang;

import com.litl.leveldb.DB;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class Test {

    public Test() {
    }

    public static byte[] bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized Test instance() {
        if (instance == null) {
            instance = new Test();
        }
        return instance;
    }

    public DB getDb() {
        return mDb;
    }

    public void setUp(File path) {
        mPath = path;
        mDb = new DB(mPath);
        mDb.open();
    }

    public void tearDown() {
        mDb.close();
        DB.destroy(mPath);
    }

    private static Test instance;
    private DB mDb;
    private File mPath;
}
