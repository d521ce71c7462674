/*
 * Sends HTTP requests to a camera through a single shared static AsyncHttpClient, so headers and
 * credentials set by one call stay on that client for every later call. get and post add a JSON
 * Accept header and basic auth, then resolve the method against the first base URL. getCameraPic
 * builds its URL from the second base URL and passes it through the application's address method.
 * getRemoteBin takes an already complete URL. formatParams converts a plain map into RequestParams
 * for either form of request.
 */
package com.draledex.kudolodrone.api;

import com.draledex.kudolodrone.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.auth.AuthScope;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

@Deprecated
public class CameraHttpAsyncClient {
    /**
     * Shared by every static method and by every caller; nothing here creates a second client.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static CameraHttpAsyncClient instance;

    /**
     * Lazily creates one instance, but every request method is static and the instance holds no
     * state, so callers can ignore it.
     */
    public static CameraHttpAsyncClient getInstance() {
        if (instance == null) {
            instance = new CameraHttpAsyncClient();
        }
        return instance;
    }

    public static String getCameraURL() {
        return "http://192.168.42.1/cgi-bin/";
    }

    public static String getNewCameraURL() {
        return "http://192.168.100.1";
    }

    public static RequestParams formatParams(Map<String, Object> sourceParams) {
        return formatParamsInMap(sourceParams);
    }

    /**
     * Each value must be a File or a String; any other type fails the String cast with a
     * ClassCastException. If a File is not found, the stack trace is printed and that key is left
     * out, and the request still goes ahead without it.
     */
    public static RequestParams formatParamsInMap(Map<String, Object> sourceParams) {
        RequestParams temp = new RequestParams();

        for (Map.Entry<String, Object> entry : sourceParams.entrySet()) {
            if (entry.getValue() instanceof File) {
                try {
                    temp.put(entry.getKey(), (File) entry.getValue());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                temp.put(entry.getKey(), (String) entry.getValue());
            }
        }

        return temp;
    }

    /**
     * The Accept header and credentials are set on the shared client before sending, so later
     * getCameraPic and getRemoteBin calls carry them too.
     */
    public static void get(String method, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.addHeader("Accept", "application/json");
        client.setBasicAuth("admin", "YOUR_CAMERA_PASSWORD", AuthScope.ANY);
        client.get(getAbsoluteUrl(method), params, responseHandler);
    }

    public static void getCameraPic(String method, BinaryHttpResponseHandler responseHandler) {
        // The second base URL has no trailing slash, so method must start with its own "/" to form
        // a valid path.
        client.get(MyApplication.getInstance().address(getNewAbsoluteUrl(method)), responseHandler);
    }

    public static void getRemoteBin(String method, BinaryHttpResponseHandler responseHandler) {
        // method is used unchanged as the full URL; no base is prepended.
        client.get(method, responseHandler);
    }

    public static void post(String method, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.addHeader("Accept", "application/json");
        client.setBasicAuth("admin", "YOUR_CAMERA_PASSWORD", AuthScope.ANY);
        client.post(getAbsoluteUrl(method), params, responseHandler);
    }

    /**
     * Plain concatenation: the first base already ends in "/", so a relative URL such as "cmd.cgi"
     * should not start with one.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return getCameraURL() + relativeUrl;
    }

    private static String getNewAbsoluteUrl(String relativeUrl) {
        return getNewCameraURL() + relativeUrl;
    }
}
