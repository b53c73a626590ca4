package com.welvavan.framework.base.db;

/**
 * A unit of database work: execute runs off the main thread and may leave a value in
 * result.resultObject; then onSucceed gets that value, or onFail the error, on the main thread.
 */
public abstract class DbCommand {

    public static class Result {
        public Object resultObject;
    }

    public final Result result = new Result();

    public abstract void execute() throws Exception;

    public abstract void onSucceed(Object result);

    public abstract void onFail(DbError error);
}
