/*
 * Wraps one shared, statically configured AsyncHttpClient for the app's JSON API, with GET, POST,
 * PUT and DELETE variants. Map-based variants convert the map into RequestParams, log the full
 * request, add headers, and send to AsyncApi's base URL plus the method path. "ByBody" variants
 * send a UTF-8 JSON string as the entity instead. Because headers, timeouts and retries live on
 * the shared client, each setting stays in force for every later request once it is made.
 */
package com.draledex.kudolodrone.api;

import android.content.Context;
import android.text.TextUtils;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.util.Map;

public class MyAsyncHttpClient {
    /**
     * Configured once in the static block below and changed later by postByBodyForLogin. Every
     * request goes through this instance.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static final String APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE = "application/json";
    private static final String CONTENT_TYPE_TEXT_JSON = "text/json";

    static {
        client.setLoggingEnabled(true);
        // 10000 ms for both response and connect timeouts until postByBodyForLogin lowers them.
        client.setTimeout(10000);
        client.setConnectTimeout(10000);
    }

    /**
     * Runs before each request so the current token is sent. Headers stay on the shared client, so
     * when the token is empty, a token header added by an earlier call is still present.
     */
    public static void addHeaderInfo() {
        String token = MyApplication.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            client.addHeader("token", token);
        }
        client.addHeader("Accept", "*/*");
        client.addHeader("Content-Type", "application/json;charset=utf-8");
    }

    /**
     * Same rules as the map conversion elsewhere: File values become file parts, and any other
     * value must be a String. Each entry is logged first. A failure while adding a file is logged
     * and that key is dropped.
     */
    public static RequestParams formatParams(Context context, Map<String, Object> sourceParams) {
        RequestParams temp = new RequestParams();

        for (Map.Entry<String, Object> entry : sourceParams.entrySet()) {
            LogUtils.i(entry.getKey() + ": " + entry.getValue());
            if (entry.getValue() instanceof File) {
                try {
                    temp.put(entry.getKey(), (File) entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("发生错误--->" + e.getMessage()+"---------------"+e.toString());
                }
            } else {
                temp.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return temp;
    }

    public static RequestHandle get(Context context, String method, Map<String, Object> params, AsyncHttpResponseHandler responseHandler) {
        RequestParams paramsMD5 = formatParams(context, params);
        // Logs the raw map rather than the converted params, so a File value appears through its
        // toString.
        printRequest(AsyncApi.getBASEURL(context) + method, params);
        addHeaderInfo();
        return client.get(AsyncApi.getBASEURL(context) + method, paramsMD5, responseHandler);
    }

    public static RequestHandle getByBody(Context context, String method, String jsonEntity, AsyncHttpResponseHandler responseHandler) {
        // The JSON string goes as a UTF-8 entity on a GET, with content type application/json.
        HttpEntity entity = new StringEntity(jsonEntity, "UTF-8");
        addHeaderInfo();
        return client.get(context, AsyncApi.getBASEURL(context) + method, entity, APPLICATION_JSON, responseHandler);
    }

    public static RequestHandle post(Context context, String method, Map<String, Object> params, AsyncHttpResponseHandler responseHandler) {
        RequestParams paramsMD5 = formatParams(context, params);
        printRequest(AsyncApi.getBASEURL(context) + method, params);
        addHeaderInfo();
        return client.post(AsyncApi.getBASEURL(context) + method, paramsMD5, responseHandler);
    }

    public static RequestHandle postByBody(Context context, String method, String jsonEntity, AsyncHttpResponseHandler responseHandler) {
        HttpEntity entity = new StringEntity(jsonEntity, "UTF-8");
        addHeaderInfo();
        return client.post(context, AsyncApi.getBASEURL(context) + method, entity, APPLICATION_JSON, responseHandler);
    }

    /**
     * Sets one retry with a 5000 ms value and 5 s timeouts on the shared client. These stay in
     * force, so every request after a login call uses the shorter timeouts instead of the 10 s set
     * at startup.
     */
    public static RequestHandle postByBodyForLogin(Context context, String method, String jsonEntity, AsyncHttpResponseHandler responseHandler) {
        HttpEntity entity = new StringEntity(jsonEntity, "UTF-8");
        addHeaderInfo();
        client.setMaxRetriesAndTimeout(1,5000);
        client.setTimeout(5000);
        client.setConnectTimeout(5000);
        return client.post(context, AsyncApi.getBASEURL(context) + method, entity, APPLICATION_JSON, responseHandler);
    }

    /**
     * Takes a complete URL and skips addHeaderInfo, though headers added by earlier calls remain
     * on the shared client.
     */
    public static RequestHandle postByBodyTest(Context context, String url, String jsonEntity, AsyncHttpResponseHandler responseHandler) {
        StringEntity entity = new StringEntity(jsonEntity, "UTF-8");
        return client.post(context, url, entity, APPLICATION_JSON, responseHandler);
    }

    public static RequestHandle put(Context context, String method, Map<String, Object> params, AsyncHttpResponseHandler responseHandler) {
        RequestParams paramsMD5 = formatParams(context, params);
        printRequest(AsyncApi.getBASEURL(context) + method, params);
        addHeaderInfo();
        return client.put(AsyncApi.getBASEURL(context) + method, paramsMD5, responseHandler);
    }

    public static RequestHandle putByBody(Context context, String method, String jsonEntity, AsyncHttpResponseHandler responseHandler) {
        HttpEntity entity = new StringEntity(jsonEntity, "UTF-8");
        addHeaderInfo();
        return client.put(context, AsyncApi.getBASEURL(context) + method, entity, APPLICATION_JSON, responseHandler);
    }

    /**
     * Unlike the other senders, this returns nothing, so callers get no RequestHandle to cancel
     * the delete.
     */
    public static void delete(Context context, String method, Map<String, Object> params, AsyncHttpResponseHandler responseHandler) {
        RequestParams paramsMD5 = formatParams(context, params);
        printRequest(AsyncApi.getBASEURL(context) + method, params);
        addHeaderInfo();
        client.delete(AsyncApi.getBASEURL(context) + method, paramsMD5, responseHandler);
    }

    public static RequestHandle deleteByBody(Context context, String method, String jsonEntity, AsyncHttpResponseHandler responseHandler) {
        HttpEntity entity = new StringEntity(jsonEntity, "UTF-8");
        addHeaderInfo();
        return client.delete(context, AsyncApi.getBASEURL(context) + method, entity, APPLICATION_JSON, responseHandler);
    }

    /**
     * Builds a query-style string only for logging. For path "a/b" and params {x=1, y=2}, it logs
     * "a/b?x=1&y=2", in the map's iteration order. With an empty map, nothing is appended after
     * "?", so "a/b?" is logged.
     */
    public static void printRequest(String path, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(path);//请求url加参数
        sb.append("?");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing "&" left by the loop; this is skipped when no entry was appended.
        if (sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        LogUtils.i("打印请求--->" + sb.toString());
        LogUtils.i("打印请求--初始路径->" + path);
    }
}
