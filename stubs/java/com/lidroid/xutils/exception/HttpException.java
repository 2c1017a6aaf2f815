// Stand-in for xUtils 2 (com.lidroid.xutils): the error handed to RequestCallBack.onFailure, with the HTTP status (0 when none).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
