// Small replacement of xUtils 2's HttpException (com.lidroid.xutils.exception), written from the app's
// calls (RequestCallBack.onFailure(HttpException, String)): a failed request.
package com.lidroid.xutils.exception;

/**
 * Carries no exception code, unlike xUtils 2's HttpException, which has getExceptionCode().
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
