// Small replacement of xUtils 2's HttpException (com.lidroid.xutils.exception), written from the app's
// calls (RequestCallBack.onFailure(HttpException, String)): a failed request, with the HTTP status
// code when the server answered (0 otherwise).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
