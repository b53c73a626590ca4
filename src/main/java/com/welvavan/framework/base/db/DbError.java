/*
 * Wraps the exception a command's execute threw; toString gives its text, or "null" when there is
 * none.
 */
package com.welvavan.framework.base.db;

/**
 * Why a database command failed.
 */
public class DbError {

    public final Exception exception;

    public DbError(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return String.valueOf(exception);
    }
}
