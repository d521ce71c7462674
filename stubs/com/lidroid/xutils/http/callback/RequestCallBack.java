// Small replacement of xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback), written from the
// app's calls: the progress and result callbacks of a request, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Has no onCancelled(), unlike xUtils 2's RequestCallBack.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** total is -1 when the server does not give a length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
