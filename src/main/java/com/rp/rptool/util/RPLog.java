/*
 * Logging helpers: writeLog appends a timestamped message to a fixed file on external storage,
 * logBuffer writes raw bytes to a second fixed file, and debug_print and debug_log send a message
 * to logcat at a level chosen by an int code. debug_log also prefixes the message with the line
 * number of the statement that called it. Only the two logcat methods check isDebug; the file
 * writers run whatever its value.
 */
package com.rp.rptool.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief       log系列函数
 */
public class RPLog {
    /**
     * Level codes matched by the switches in debug_print and debug_log; any other int logs
     * nothing.
     */
    public static final int LV_DEBUG = 0; // 调试信息;
    public static final int LV_INFO  = 1;
    public static final int LV_WARN  = 2; // 警告信息;
    public static final int LV_ERROR = 3; // 错误信息;


    /*
     * @brief  开关，开机确认为true，release为false即可
     */
    public static final boolean isDebug = true;


    /*
     * @brief       写入文件
     * @param msg   信息
     * @note     注意权限设定
     */
    @SuppressLint("SdCardPath")
    public static void writeLog(String msg){
        FileOutputStream fDebug = null;
        SimpleDateFormat sdf;
        try {
            //文件路径
            String logsPath = "/mnt/sdcard/writeLog.log";

            File file = new File(logsPath);
            if (!file.exists()) {
                // The boolean result of createNewFile is not checked; an existing file is simply
                // reused.
                file.createNewFile();
            }
            // 每条日志的开头时间
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Opened in append mode, so each call adds its message after the earlier entries.
            fDebug = new FileOutputStream(file, true);
            StringBuffer sb = new StringBuffer();
            // Each entry is a dashed line around the time in yyyy-MM-dd HH:mm:ss form, then the
            // message, each ending in a newline.
            sb.append("-----------" + sdf.format(new Date()) + "------------\n");
            sb.append(msg + "\n");
            fDebug.write(sb.toString().getBytes("utf-8"));
            fDebug.close();
            // Nulling the stream after the explicit close keeps the finally block from closing it
            // again, so that block only closes the stream when write or close threw first.
            fDebug = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fDebug) {
                try {
                    fDebug.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


     /*
     * @brief       写入文件
     * @param data   数据
     * @note     注意权限设定
     */
    @SuppressLint("SdCardPath")
    public static void logBuffer(byte data[]) {
        // Passes isCheck as false, so an existing logbuffer.log is always overwritten.
        logBuffer(data, false);
    }


    /*
     * @brief          写入文件
     * @param data     数据
     * @param isCheck    true会在文件存在的时侯不写入
     * @note     注意权限设定
     */
    @SuppressLint("SdCardPath")
    public static void logBuffer(byte data[],boolean isCheck){
        FileOutputStream fDebug = null;
        try {
            //文件路径
            String logsPath = "/mnt/sdcard/logbuffer.log";

            File file = new File(logsPath);
            if (!file.exists()) {
                file.createNewFile();
            } else if (isCheck) { //若存在，在此退出。
                return;
            }

            // Append is false, so the file is truncated and holds only the latest buffer.
            fDebug = new FileOutputStream(file, false);
            fDebug.write(data);
            fDebug.close();
            fDebug = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fDebug) {
                try {
                    fDebug.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /*
     * @brief       debug使用函数
     */
    public static void debug_print(int level, String tag, String msg) {
        if (!isDebug)
            return;

        switch (level) {
            case LV_DEBUG:
                Log.d(tag, msg);
                break;
            case LV_INFO:
                Log.i(tag, msg);
                break;
            case LV_WARN:
                Log.w(tag, msg);
                break;
            case LV_ERROR:
                Log.e(tag, msg);
                break;
            // Unknown levels fall through here and produce no logcat output.
            default:
                break;
        }
    }


    /*
     * @brief       对外接口log系列，内部使用logcat
     */
    public static void debug_log(int level, String tag, String msg) {
        if (!isDebug)
            return;

        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        StackTraceElement ste = elements[1];
        msg = "Line:" + ste.getLineNumber() + " " + "||" + msg;
        switch (level) {
            case LV_DEBUG:
                Log.d(tag, msg);
                break;
            case LV_INFO:
                Log.i(tag, msg);
                break;
            case LV_WARN:
                Log.w(tag, msg);
                break;
            case LV_ERROR:
                Log.e(tag, msg);
                break;
            default:
                break;
        }
    }

}
