// Small replacement of xUtils 2's ResponseInfo (com.lidroid.xutils.http), written from the app's calls
// (responseInfo.result): the outcome of a finished request.
package com.lidroid.xutils.http;

/**
 * Holds only the result and status code; xUtils 2's ResponseInfo also carries headers and the
 * reason phrase.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
