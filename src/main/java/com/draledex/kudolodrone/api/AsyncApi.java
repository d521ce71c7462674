/*
 * Wraps the app's HTTP API as one method per endpoint. Each method serializes its request bean to
 * JSON with Gson, or builds a path or an empty parameter map. It then hands a relative path, the
 * payload and the caller's mResponseCallback to a static MyAsyncHttpClient helper, so results
 * arrive asynchronously on that callback rather than as return values. The constructors fix the
 * context and callback per instance, and every call reuses them. A second handler,
 * mResponseCHandler, decorates mResponseCallback: it forwards lifecycle events, parses the body as
 * a BaseResponse, and shows a localized toast when the server reports a business-level failure.
 */
package com.draledex.kudolodrone.api;

import android.content.Context;

import com.google.gson.Gson;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.bean.request.FlightInfoRequest;
import com.draledex.kudolodrone.bean.request.FlySafeAntiCollisionRequest;
import com.draledex.kudolodrone.bean.request.FlySafeGeofenceRequest;
import com.draledex.kudolodrone.bean.request.FlySafeLowPowerProtectRequest;
import com.draledex.kudolodrone.bean.request.FlySafeRequest;
import com.draledex.kudolodrone.bean.request.FlySafeReturnModeRequest;
import com.draledex.kudolodrone.bean.request.ForgetPwdRequest;
import com.draledex.kudolodrone.bean.request.LoginRequest;
import com.draledex.kudolodrone.bean.request.ModifyMeInfoRequest;
import com.draledex.kudolodrone.bean.request.ModifyPwdRequest;
import com.draledex.kudolodrone.bean.request.RegisterRequest;
import com.draledex.kudolodrone.bean.request.ShareMediaRequest;
import com.draledex.kudolodrone.bean.request.ShareReportRequest;
import com.draledex.kudolodrone.bean.request.SociaSendMessageRequest;
import com.draledex.kudolodrone.bean.request.SocialAddFriendRequest;
import com.draledex.kudolodrone.bean.request.SocialDeleteFriendRequest;
import com.draledex.kudolodrone.bean.request.SocialDeleteMessageRequest;
import com.draledex.kudolodrone.bean.request.SocialInputInviteCodeRequest;
import com.draledex.kudolodrone.bean.request.SocialRejectFriendRequest;
import com.draledex.kudolodrone.bean.request.SocialUserSearchRequest;
import com.draledex.kudolodrone.bean.request.SocialVerifyFriendRequest;
import com.draledex.kudolodrone.bean.request.SystemVersionRequest;
import com.draledex.kudolodrone.bean.request.ThirdPartyLoginRequest;
import com.draledex.kudolodrone.bean.request.UploadUserDeviceInfoRequest;
import com.draledex.kudolodrone.bean.request.UserInfoRequest;
import com.draledex.kudolodrone.bean.request.VerifyEmailCodeRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: http 通信
 */
public class AsyncApi {
    /**
     * Set only by the three-argument constructor; it stays null after the other two constructors.
     */
    public Class mReturnType;
    /**
     * Context passed to every MyAsyncHttpClient call and used by mResponseCHandler for the locale
     * lookup and toasts; it is null when the no-argument constructor is used.
     */
    public Context mContext;

    /**
     * Caller's handler: endpoint methods pass it straight to MyAsyncHttpClient, and
     * mResponseCHandler forwards events to it, so it must be set before either is used.
     */
    public AsyncHttpResponseHandler mResponseCallback;
    /**
     * Decorator over mResponseCallback: start, finish, progress and cancel pass through unchanged,
     * while success and failure are filtered as described on each override.
     */
    public AsyncHttpResponseHandler mResponseCHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onStart() {
            mResponseCallback.onStart();
        }

        @Override
        public void onFinish() {
            mResponseCallback.onFinish();
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            mResponseCallback.onProgress( bytesWritten, totalSize);
        }

        @Override
        public void onCancel() {
            mResponseCallback.onCancel();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String res = null;
            try {
                // The body is decoded as UTF-8 before the Gson parse. A null body, malformed JSON
                // or a missing res object throws inside this try; the exception is printed and no
                // callback method is called.
                res = new String(responseBody, "UTF-8");
                BaseResponse response = new Gson().fromJson(res, BaseResponse.class);

                // The untouched raw body is forwarded only when the server flags success, so the
                // caller parses it again into its own type.
                if (response.res.isSuccess) {
                    // 操作成功，返回结果
                    mResponseCallback.onSuccess(statusCode, headers, responseBody);
                } else {
                    // 按系统语言选择错误描述
                    String desc = null;
                    // The locale code from LocaleUtils chooses the description field: 1 picks
                    // description, 3 picks descriptionJp, and any other code falls back to
                    // descriptionEnglish. In this branch the wrapped callback receives neither
                    // onSuccess nor onFailure for the response.
                    switch (LocaleUtils.getSystemLocale(mContext)){
                        case 1:
                            desc = response.res.description;
                            break;
                        case 3:
                            desc = response.res.descriptionJp;
                            break;
                        default:
                            desc = response.res.descriptionEnglish;
                            break;
                    }
                    // Concatenating with "" turns a null description into the text "null" instead
                    // of passing null to the toast helper.
                    ToastUtils.showToast(mContext, "" + desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            try {
                if (error != null) {
                    LogUtils.i("错误消息--->" + error.getMessage());
                }

                // This return leaves the whole method, so with no response body
                // mResponseCallback.onFailure is never reached; only failures that carry a body
                // are forwarded.
                if (responseBody == null)
                    return;

                LogUtils.i("错误消息toString--->" + new String(responseBody, "UTF-8"));

            } catch (Exception e) {
                // Errors from decoding or logging the body are swallowed here, so the failure
                // still reaches the callback below.
                e.printStackTrace();
                LogUtils.d("失败异常-->"+e.getMessage());
            }

            mResponseCallback.onFailure(statusCode, headers, responseBody, error);
        }

    };

    /**
     * Ignores its context argument and returns whatever MyApplication's address method yields when
     * given the built-in default base URL.
     */
    public static String getBASEURL(Context context){
        return MyApplication.getInstance().address("http://203.0.113.10:8088/uav/");
    }




    /**
     * Leaves context and callback null; endpoint methods called on such an instance pass those
     * nulls to MyAsyncHttpClient.
     */
    public AsyncApi() {
    }

    public AsyncApi(Context context, AsyncHttpResponseHandler callBack) {
        mResponseCallback = callBack;
        mContext = context;
    }

    /**
     * Same as the two-argument form, and also records the expected response class in mReturnType.
     */
    public AsyncApi(Context context, Class returnClasType, AsyncHttpResponseHandler callBack) {
        mResponseCallback = callBack;
        mContext = context;
        mReturnType = returnClasType;
    }

    //--------------------------------------账户相关------------------
  public void login(LoginRequest request){
      String json = new Gson().toJson(request);
      // Login alone goes through postByBodyForLogin; every other JSON POST in this class uses
      // postByBody.
      MyAsyncHttpClient.postByBodyForLogin(mContext,"api/user/login",json,mResponseCallback );

  }

  public void register(RegisterRequest request){
      String json = new Gson().toJson(request);
      MyAsyncHttpClient.postByBody(mContext,"api/user/register",json,mResponseCallback );

  }


    //忘记密码
    public void forgetPwd(ForgetPwdRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("forgetPwd基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/user/password/forget",json,mResponseCallback );

    }

    //忘记密码
    public void forgetPwdAndReset(ModifyPwdRequest request){
        String json = new Gson().toJson(request);
        // Uses the same ModifyPwdRequest bean as modifyPwd, but POSTs to the forget-password path,
        // while modifyPwd sends a PUT.
        MyAsyncHttpClient.postByBody(mContext,"api/user/password/new/forget",json,mResponseCallback );

    }

    //修改密码
    public void modifyPwd(ModifyPwdRequest request){
        String json = new Gson().toJson(request);
        MyAsyncHttpClient.putByBody(mContext,"api/user/password/modify",json,mResponseCallback );

    }
    // 第三方登录
    public void thirdpartLogin(ThirdPartyLoginRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("thirdpartLogin基础参数:"+json);
        MyAsyncHttpClient.postByBody(mContext,"api/user/thirdpart/login",json,mResponseCallback);
    }

    //获取我的用户信息
    public void getMeInfo(){
        // GET endpoints here pass an empty map, so this side adds no query parameters.
        Map<String,Object> paramMap = new HashMap<>();
        MyAsyncHttpClient.get(mContext,"api/me/info",paramMap,mResponseCallback );

    }

    // 修改我的信息
    public void modifyMeInfo(ModifyMeInfoRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("modifyMeInfo基础参数:" + json);
        // Shares the api/me/info path with getMeInfo; the PUT method is what separates the update
        // from the read.
        MyAsyncHttpClient.putByBody(mContext,"api/me/info",json,mResponseCallback );


    }

    // 验证E-mail 验证码
    public void verifyEmailCode(VerifyEmailCodeRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("verifyEmailCode基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/user/verify/email/code",json,mResponseCallback );
    }

    public void getUserInfo( UserInfoRequest request  ){

        String json = new Gson().toJson(request);
        LogUtils.i("getUserInfo基础参数:" + json);

        // User data is fetched by POSTing the serialized request as the body rather than by a GET
        // with query parameters.
        MyAsyncHttpClient.postByBody(mContext,"api/user/usermes",json,mResponseCallback );

    }

    //--------------------------------------飞行信息----------------

    // 获取飞行信息
    public void getFlightInfo(){
        Map<String,Object> paramMap = new HashMap<>();
        MyAsyncHttpClient.get(mContext,"api/fly/info",paramMap,mResponseCallback );
    }

    // 设置飞行信息
    public void setFlightInfo(FlightInfoRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("setFlightInfo基础参数:" + json);
        // Same path as getFlightInfo; this POST writes, while the GET reads.
        MyAsyncHttpClient.postByBody(mContext,"api/fly/info",json,mResponseCallback );
    }

    //--------------------------------------飞行安全----------------------

    // 获取飞行安全基本信息
    public void getFlightSafeSetting(){
        Map<String,Object> paramMap = new HashMap<>();
        // The read and write of the basic flight-safety settings share this path and differ only
        // by GET versus POST.
        MyAsyncHttpClient.get(mContext,"api/setting/fly/safe",paramMap,mResponseCallback );
    }


    // 设置飞行安全基本信息
    public void setFlightSafeSetting(FlySafeRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("setFlightSafeSetting基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/setting/fly/safe",json,mResponseCallback );
    }

    // 提交进入禁飞区的飞行安全方式
    public void setFlightSafeGeofence(FlySafeGeofenceRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("setFlightSafeGeofence基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/setting/fly/safe/geofence",json,mResponseCallback );
    }

    // 提交低电量保护飞行安全方式
    public void setFlightSafeLowPowerProtect(FlySafeLowPowerProtectRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("setFlightSafeLowPowerProtect基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/setting/fly/safe/low/power/protect",json,mResponseCallback );
    }


    // 提交返航模式飞行安全方式
    public void setFlightSafeReturnMode(FlySafeReturnModeRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("setFlightSafeReturnMode基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/setting/fly/safe/return/mode",json,mResponseCallback );
    }

    // 提交防碰撞飞行安全方式
    public void setFlightSafeAntiCollision(FlySafeAntiCollisionRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("setFlightSafeAntiCollision基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/setting/fly/safe/anti/collision",json,mResponseCallback );
    }

    //---------------------------------系统相关----------------------------------

    // 获取最新软件,固件版本信息
    public void getSystemVersions(SystemVersionRequest request){

        String json = new Gson().toJson(request);
        LogUtils.i("getSystemVersions基础参数:" + json);

        // Version lookup is a POST because the request bean travels as the JSON body.
        MyAsyncHttpClient.postByBody(mContext,"api/system/versions",json,mResponseCallback );

    }

    //---------------------------------其他----------------------------------

    // 分享飞行报告
    public void shareReport(ShareReportRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("shareReport基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/share",json,mResponseCallback );
    }

    // 分享媒体(照片，视屏)
    public void shareMedia(ShareMediaRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("shareMedia基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/mediashare",json,mResponseCallback );
    }

    /**
     * 认证任务列表
     * @param pageid 输入页
     */
    public void getTaskList(int pageid){
        Map<String,Object> paramMap = new HashMap<>();
        // The page number is concatenated as a path segment; for example, pageid 2 yields
        // api/task/list/2.
        MyAsyncHttpClient.get(mContext,"api/task/list/"+pageid,paramMap,mResponseCallback );
    }

    /**
     * 上报完成任务
     * @param taskID 任务码
     */
    public void reportTaskFinish(String taskID){
        // taskID is inserted into the path as-is through %s, so a null id becomes the segment
        // "null"; the posted body is an empty string.
        MyAsyncHttpClient.postByBody(mContext,String.format("api/task/%s/finish",taskID),"",mResponseCallback );
    }

    // --------------------------  教程
    // 获取教程已完成次数
    public void getTutorialFinishCounts(){
        Map<String,Object> paramMap = new HashMap<>();
        MyAsyncHttpClient.get(mContext,"api/tutorial/finish/counts",paramMap,mResponseCallback );
    }

    // 教程上报总次数
    public void setTutorialFinishCounts(int finishCounts){
        // %s formats the int in decimal, so 5 gives api/tutorial/finish/5; the count travels in
        // the path, not the body.
        MyAsyncHttpClient.postByBody(mContext,String.format("api/tutorial/finish/%s",finishCounts),"",mResponseCallback );
    }

    // ---------------------------- 社交
    // 用户查询
    public void socialUserSearch(SocialUserSearchRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialUserSearch基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/userserch",json,mResponseCallback );
    }

    // 加好友
    public void socialAddFriends(SocialAddFriendRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialAddFriends基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/addfriendmes",json,mResponseCallback );
    }

    // 获取消息列表
    public void socialGetMessageList(){
        // Social read endpoints use getByBody with an empty body instead of get with a parameter
        // map.
        MyAsyncHttpClient.getByBody(mContext,"api/sociality/getmessagelist","",mResponseCallback );
    }

    // 通过消息码获取消息
    public void socialGetMessageByID(String msgid){
        MyAsyncHttpClient.getByBody(mContext,String.format("api/sociality/getmessage/%s",msgid),"",mResponseCallback );
    }

    // 发送信息
    public void socialSendMessage(SociaSendMessageRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialSendMessage基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/sendmessage",json,mResponseCallback );
    }

    // 好友通过请求
    public void socialVerifyFriendRequest(SocialVerifyFriendRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialVerifyFriendRequest基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/addfriend",json,mResponseCallback );
    }

    // 获取好友列表
    public void socialGetFriendList(String page, String maxnum){
        // page and maxnum are strings placed in order into the path; for example, "1" and "20"
        // give api/sociality/getfriends/1/20.
        MyAsyncHttpClient.getByBody(mContext,String.format("api/sociality/getfriends/%s/%s",page,maxnum),"",mResponseCallback );
    }

    // 获取好友战绩
    public void socialGetFriendOrderList(String taskId,String page,String maxnum){

        // Path segments are the task id, then the page, then the page size, in that order.
        String methed = String.format("api/sociality/friendorder/%s/%s/%s",taskId,page,maxnum);

        LogUtils.i("socialGetFriendOrderList基础参数:" + methed);

        MyAsyncHttpClient.getByBody(mContext,methed,"",mResponseCallback );

    }

    // 拒绝好友请求
    public void socialRejectFriendRequest(SocialRejectFriendRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialRejectFriendRequest基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/rejectfriend",json,mResponseCallback );
    }

    // 生成邀请码
    public void socialGenInviteCode(){

        // Takes no request bean and posts an empty body to this endpoint.
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/invitecode","",mResponseCallback );
    }

    // 通过邀请码获取用户信息
    public void socialInputInviteCode(SocialInputInviteCodeRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialInputInviteCode基础参数:" + json);

        MyAsyncHttpClient.postByBody(mContext,"api/sociality/inputinvitecode",json,mResponseCallback );

    }

    // 获取好友数量
    public void socialGetFriendNum(){
        MyAsyncHttpClient.getByBody(mContext,"api/sociality/friendnum","",mResponseCallback );

    }

    // 删除好友
    public void socialDeleteFriend(SocialDeleteFriendRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialDeleteFriend基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/deletefriend",json,mResponseCallback );

    }

    // 删除全部好友
    public void socialDeleteAllFriends(){
        // Bulk deletes post an empty body, so the target set is chosen by the endpoint path alone.
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/delallfriend","",mResponseCallback );
    }


    // 获取消息数量
    public void socialGetMessageNum(){
        MyAsyncHttpClient.getByBody(mContext,"api/sociality/messagenum","",mResponseCallback );
    }

    // 删除消息
    public void socialDeleteMessage(SocialDeleteMessageRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("socialDeleteMessage基础参数:" + json);
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/deletemessage",json,mResponseCallback );
    }

    // 删除全部消息
    public void socialDeleteAllMessage(){
        MyAsyncHttpClient.postByBody(mContext,"api/sociality/delallmessage","",mResponseCallback );

    }

    // 通过查找到好友消息
    public void socialGetMessageTogether(String fid,String page,String maxNum){
        // The friend id comes first, followed by the page and maxNum, each as a path segment.
        MyAsyncHttpClient.getByBody(mContext,String.format("api/sociality/getmestogether/%s/%s/%s",fid,page,maxNum),"",mResponseCallback );

    }

    // 获取附近用户信息,
    public void socialGetNearUser(String page,String maxNum){
        // Paging for nearby users uses the same page and size segment order as the friend list.
        MyAsyncHttpClient.getByBody(mContext,String.format("api/sociality/nearuser/%s/%s",page,maxNum),"",mResponseCallback );
    }


    // 上传设备信息
    public void uploadUserDeviceInfo(UploadUserDeviceInfoRequest request){
        String json = new Gson().toJson(request);
        LogUtils.i("uploadUserDeviceInfo基础参数:" + json);
        // The device info bean is serialized to JSON and posted like the other request beans.
        MyAsyncHttpClient.postByBody(mContext,"api/upload/userdevice",json,mResponseCallback );

    }

}
