// Stand-in for xUtils 2 (com.lidroid.xutils): the error thrown by the DbUtils stand-in.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
