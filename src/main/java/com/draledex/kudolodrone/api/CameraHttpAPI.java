/*
 * Sends commands to a camera's CGI web interface. Each method maps one action to a path of the
 * form name.cgi?action=..., copies the request bean's fields into RequestParams, and delegates to
 * a static CameraHttpAsyncClient get or post call. The caller's handler receives the response.
 * Actions without inputs pass null parameters, and the two file methods pass a path together with
 * a BinaryHttpResponseHandler. The class has no fields, so on this side each call is independent
 * of the others.
 */
package com.draledex.kudolodrone.api;

import com.draledex.kudolodrone.bean.request.CameraRequest.CameraSet;
import com.draledex.kudolodrone.bean.request.CameraRequest.CameraTime;
import com.draledex.kudolodrone.bean.request.CameraRequest.CapturePicture;
import com.draledex.kudolodrone.bean.request.CameraRequest.RecordVideo;
import com.draledex.kudolodrone.bean.request.CameraRequest.SerialPortTransparentTransmission;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Description: 相机WebService请求
 */

@Deprecated
public class CameraHttpAPI {

    //---------------------转串命令-----------------------------------
    public void stopSerialPortTransparentTransmission(SerialPortTransparentTransmission request,
                                                      AsyncHttpResponseHandler responseHandler){

        // port and type are converted with String.valueOf, so they go out as text fields alongside
        // ip.
        RequestParams params = new RequestParams();
        params.put("ip",request.ip);
        params.put("port",String.valueOf(request.port));
        params.put("type",String.valueOf(request.type));

        CameraHttpAsyncClient.post("ptzcom.cgi?action=stoptrans",params,responseHandler);

    }

    /**
     * Takes the same three parameters as the stop call; only the action in the path differs.
     */
    public void startSerialPortTransparentTransmission(SerialPortTransparentTransmission request,
                                                      AsyncHttpResponseHandler responseHandler){

        RequestParams params = new RequestParams();
        params.put("ip",request.ip);
        params.put("port",String.valueOf(request.port));
        params.put("type",String.valueOf(request.type));

        CameraHttpAsyncClient.post("ptzcom.cgi?action=starttrans",params,responseHandler);

    }


    //-----------------------SD卡相关----------------------------------
    // 获取SD卡状态
    public void getSdCardStatus(AsyncHttpResponseHandler responseHandler){
        // Parameters are null, so the request is fully described by the fixed path and its action
        // query.
        CameraHttpAsyncClient.get("sdcard.cgi?action=get",null,responseHandler);
    }

    // Sd卡格式化
    public void sdCardFormat(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("sdcard.cgi?action=format",null,responseHandler);
    }


    //-----------------------摄像头视屏拉流相关----------------------------------
    // 获取拉流参数配置
    public void getCameraStreamUri(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("streamuri.cgi?action=get",null,responseHandler);
    }



    //-----------------------视屏录制----------------------------------
    // 开始视屏录制
    public void startRecordVideo(RecordVideo request,AsyncHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        // type and streamid are always sent, and the schedule fields below are added only for
        // record type 0; a recordType of 1, for example, sends just these two.
        params.put("type",request.recordType);
        params.put("streamid",request.streamId);
        // 定时模式
        if(request.recordType == 0){
            params.put("starttime",request.startTime);
            params.put("stoptime",request.stopTime);
            params.put("recordtime",request.recordTime);
        }
       // Sent as GET, so the parameters join the action already in the path's query string.
       CameraHttpAsyncClient.get("record.cgi?action=start",params,responseHandler);
    }
    // 停止视屏录制
    public void stopRecordVideo(RecordVideo request,AsyncHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        params.put("type",request.recordType);
        params.put("streamid",request.streamId);
        // Stopping sends only type and streamid and never includes the schedule fields.
        CameraHttpAsyncClient.get("record.cgi?action=stop",params,responseHandler);
    }
    // 查询视屏
    public void searchVideo(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("record.cgi?action=search",null,responseHandler);
    }

    // 删除视屏
    public void deleteVideo(String namePath,AsyncHttpResponseHandler responseHandler){
        // The caller's filename is passed unchanged as the filename field.
        RequestParams params = new RequestParams();
        params.put("filename",namePath);
        CameraHttpAsyncClient.get("record.cgi?action=delete",params,responseHandler);
    }

    //--------------------------拍照控制--------------------------------------
    // 拍照/实时抓图
    public void capturePicture(CapturePicture request,AsyncHttpResponseHandler responseHandler){
        // Bean fields captureType, returnPic and gpsInfo go out as type, retpic and gps
        // respectively.
        RequestParams params = new RequestParams();
        params.put("type",request.captureType);
        params.put("retpic",request.returnPic);
        params.put("gps",request.gpsInfo);
        CameraHttpAsyncClient.get("capture.cgi?action=capture",params,responseHandler);
    }
    // 查询 照片
    public void searchPicture(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("capture.cgi?action=search",null,responseHandler);
    }
    // 删除 照片
    public void deletePicture(String namePath,AsyncHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        params.put("filename",namePath);
        CameraHttpAsyncClient.get("capture.cgi?action=delete",params,responseHandler);
    }

    //-------------------------相机参数配置，拍照参数配置-------------------------------------//
    // 查询相机参数
    public void getCameraParameters(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("image.cgi?action=get",null,responseHandler);
    }
    // 设置相机参数
    public void setCameraParameters(CameraSet request,AsyncHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        params.put("brightness",request.brightness);
        params.put("sharpness",request.sharpness);
        params.put("denoise",request.denoise);
        // Only brightness, sharpness and denoise are sent, and this setter uses POST, unlike the
        // getters in this class.
        CameraHttpAsyncClient.post("image.cgi?action=set",params,responseHandler);

    }
    // 相机镜像翻转设置
    public void setCameraFlip(int flipMode,AsyncHttpResponseHandler responseHandler){

        // The flip mode goes to channel.cgi rather than image.cgi, under the field name flip.
        RequestParams params = new RequestParams();
        params.put("flip",flipMode);
        CameraHttpAsyncClient.post("channel.cgi?action=set",params,responseHandler);
    }


    // ----------------------------时间设置-----------------------------------------//
    // 获取相机系统时间
    public void getCameraTime(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("time.cgi?action=getsystime",null,responseHandler);

    }
    // 获取相机时间同步设置参数
    public void getCameraTimerSet(AsyncHttpResponseHandler responseHandler){
        CameraHttpAsyncClient.get("time.cgi?action=gettimeset",null,responseHandler);
    }
    // 相机时间同步设置
    public void setCameraTime(CameraTime request,AsyncHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        // synctype selects the field set: 0 sends the seven manual.* date and time fields, and any
        // other value sends ntpaddr and timezone instead, so the two sets are never sent together.
        params.put("synctype",request.syncType);
        // 手动
        if(request.syncType == 0){

            params.put("manual.year",request.manualYear);
            params.put("manual.month",request.manualMonth);
            params.put("manual.day",request.manualDay);
            params.put("manual.hour",request.manualHour);
            params.put("manual.minute",request.manualMinute);
            params.put("manual.second",request.manualSecond);
            params.put("manual.millisecond",request.manualMilliSecond);
        }else {

            params.put("ntpaddr",request.ntpAddr);
            params.put("timezone",request.timezone);
        }
        CameraHttpAsyncClient.post("time.cgi?action=settime",params,responseHandler);
    }


    //--------------------------相机文件获取------------------------------
    // 相机图片获取
    public void getCameraPicFile(String filePath,BinaryHttpResponseHandler responseHandler){
        // filePath is handed unchanged to CameraHttpAsyncClient.getCameraPic, and the binary
        // handler receives the response bytes.
        CameraHttpAsyncClient.getCameraPic(filePath,responseHandler);
    }

    // 相机软件升级包下载
    public void getRemoteBinFile(String remoteFilePath,BinaryHttpResponseHandler responseHandler){
        // Follows the same pass-through pattern for the upgrade package, through getRemoteBin.
        CameraHttpAsyncClient.getRemoteBin(remoteFilePath,responseHandler);
    }


}
