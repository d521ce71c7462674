/*
 * Holds only constants. These are relative REST paths for user, flight, social, task, tutorial and
 * collection endpoints, notification key strings, object-storage keys and settings for firmware
 * files, and CGI paths and port numbers for the device. Paths that contain %s or %d are
 * String.format templates, whose format specifiers are filled in argument order. The three series
 * lists line up by index, so position i names the same model in each.
 */
package com.draledex.kudolodrone.api;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is static final, so nothing here needs an instance.
 */
public class ApiUrlConstant {

    /**
     * These keys are matched by exact text, so changing a value breaks any code that listens for
     * the old string.
     */
    public static final String NOTIFICATION_ADD_SYMBOL = "NotifactionAddSymbol";
    public static final String NOTIFICATION_SYNC_COMPELITION = "ADNotifactionSyncCompelition";
    public static final String NOTIFICATION_NETWORK_WIFI_CHANGED = "ADNotifactionNetWorkWIFI";

    public static final String SOCIAL_PLATEFORM_WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String SOCIAL_PLATEFORM_WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * The paths carry no host and no leading slash; they resolve against whatever base URL they
     * are joined to.
     */
    public static final String API_URL_USER_LOGIN = "api/user/login";// 登录接口
    public static final String API_URL_THIRDPART_LOGIN = "api/user/thirdpart/login";// 第三方快速登录接口
    public static final String API_URL_GET_USER_INFO = "api/user/usermes";// 账号信息接口
    public static final String API_URL_GET_ME_INFO = "api/me/info";// 我的信息接口
    public static final String API_URL_GET_FLIGHT_INFO = "api/fly/info";// 飞行信息接口
    /**
     * Like share and integral/point, this path has no api/ prefix, unlike most entries here.
     */
    public static final String API_URL_POST_LOGOUT = "user/logout";// login out
    public static final String API_URL_RESETPWD = "api/user/password/forget";
    public static final String API_URL_FORGOTPWD_NEW = "api/user/password/new/forget";
    public static final String API_URL_GET_FLIGHT_SAFE_SETTING = "api/setting/fly/safe";// 安全设置信息接口
    public static final String API_URL_POST_FLIGHT_SAFE_SETTING_ANTI_COLLISION = "api/setting/fly/safe/anti/collision";// 避障飞行安全设置
    public static final String API_URL_POST_FLIGHT_SAFE_SETTING_LOWPOWER = "api/setting/fly/safe/low/power/protect";// 低电量自动返航设置
    public static final String API_URL_POST_FLIGHT_SAFE_SETTING_GROFENCE = "api/setting/fly/safe/geofence";// 电子围栏设置
    public static final String API_URL_POST_FLIGHT_SAFE_SETTING_RETURN_MODE = "api/setting/fly/safe/return/mode";// 返航高度模式
    public static final String API_URL_CHANGEPWD= "api/user/password/modify";// 修改密码
    public static final String API_URL_POST_SHARE = "share";//分享地址
    public static final String API_URL_SHARE_MEDIA = "api/mediashare";//分享图片
    public static final String API_URL_SHARE_REPORT = "api/share";//分享回报
    public static final String API_URL_GET_COUNTRY="api/area/getcountry";
    public static final String API_URL_GET_POINT="integral/point";//获取积分
    public static final String API_URL_UPLOAD_USERDEVICE = "api/upload/userdevice";//上传用户设备信息
    public static final String API_URL_USER_REGISTER = "api/user/register";//用户注册
    public static final String API_URL_USER_VERIFY_EMAIL_CODE = "api/user/verify/email/code";//校验邮箱验证码
    /**
     * Template with one %s. For example, String.format(API_URL_GET_REGION, "12") gives
     * api/area/getregion/12; the same pattern applies to getarea.
     */
    public static final String API_URL_GET_REGION="api/area/getregion/%s";
    public static final String API_URL_GET_AREA="api/area/getarea/%s";

    // 飞行任务
    public static final String API_URL_TASK_REPORT_FINISH = "api/task/%s/finish";
    /**
     * Unlike the other paths, this one ends with a slash, so a value appended directly becomes the
     * last path segment.
     */
    public static final String API_URL_TASK_LIST = "api/task/list/";

    // social api
    public static final String API_URL_SOCIAL_INVITECODE="api/sociality/invitecode";
    public static final String API_URL_SOCIAL_ADD_FRIEND="api/sociality/addfriend";
    public static final String API_URL_SOCIAL_REJECT_FRIEND="api/sociality/rejectfriend";
    public static final String API_URL_SOCIAL_ADD_FRIENDS="api/sociality/addfriendmes";
    /**
     * Two %s slots, filled in argument order; e.g. arguments "a","b" give
     * api/sociality/getfriends/a/b.
     */
    public static final String API_URL_SOCIAL_GET_FRIENDSLIST="api/sociality/getfriends/%s/%s";
    /**
     * Three %s slots. Passing fewer arguments throws MissingFormatArgumentException, and extra
     * arguments are ignored.
     */
    public static final String API_URL_SOCIAL_GET_FRIENDORDER_INTASK="api/sociality/friendorder/%s/%s/%s";
    public static final String API_URL_SOCIAL_DELETE_FRIEND="api/sociality/deletefriend";
    public static final String API_URL_SOCIAL_DELETE_ALL_FRIEND="api/sociality/delallfriend";
    public static final String API_URL_SOCIAL_USER_SEARCH="api/sociality/userserch";
    public static final String API_URL_SOCIAL_GET_MESSAGENUM="api/sociality/messagenum";
    public static final String API_URL_SOCIAL_INPUTINVITECODE="api/sociality/inputinvitecode";
    public static final String API_URL_SOCIAL_GET_FRIENDNUM="api/sociality/friendnum";
    public static final String API_URL_SOCIAL_GET_MESSAGELIST="api/sociality/getmessagelist";
    public static final String API_URL_SOCIAL_GET_MESSAGE_BY_ID="api/sociality/getmessage/%s";
    public static final String API_URL_SOCIAL_GET_MESSAGE_CONVERSATION="api/sociality/getmestogether/%s/%s/%s";
    public static final String API_URL_SOCIAL_DELETE_MESSAGE="api/sociality/deletemessage";
    public static final String API_URL_SOCIAL_SEND_MESSAGE="api/sociality/sendmessage";
    public static final String API_URL_SOCIAL_DELETE_ALL_MESSAGE="api/sociality/delallmessage";
    /**
     * This path, like the tag and collection entries, uses a v1/v2 prefix instead of api/.
     */
    public static final String API_URL_GETADDRESSDATA="v1/Basic/Citys";
    public static final String API_URL_TUTORIAL_GET_FINISH_COUNTS = "api/tutorial/finish/counts";
    public static final String API_URL_TUTORIAL_UPLOAD_FINISH_COUNTS = "api/tutorial/finish/%s";
    public static final String API_URL_SOCIAL_GET_NEAR_USER = "api/sociality/nearuser/%s/%s";

    // tag api
    public static final String API_URL_TAG_QUERY="v1/tag/search";

    // 收藏
    public static final String API_URL_ADDCOLLECTION="v2/user/Collection";
    /**
     * Holds the same path string as API_URL_ADDCOLLECTION, so the two constants are
     * interchangeable as values.
     */
    public static final String API_URL_GETCOLLECTION="v2/user/Collection";

    // fv,cv 相关上传对象名,对应oss,服务器
    public static final String OSS_FV_OBJECT_9611 = "devFirmware/flightControlBin/9611_FV/";
    public static final String OSS_FV_OBJECT_9611S = "devFirmware/flightControlBin/9611S_FV/";
    public static final String OSS_FV_OBJECT_9611M = "devFirmware/flightControlBin/9611M_FV/";
    public static final String OSS_FV_OBJECT_9612 = "devFirmware/flightControlBin/9612_FV/";
    public static final String OSS_CV_OBJECT_9611 = "devFirmware/cameraBoardImage/9611_CV/";
    public static final String OSS_CV_OBJECT_9611S = "devFirmware/cameraBoardImage/9611S_CV/";
    public static final String OSS_CV_OBJECT_9611M = "devFirmware/cameraBoardImage/9611M_CV/";
    public static final String OSS_CV_OBJECT_9612 = "devFirmware/cameraBoardImage/9612_CV/";
    /**
     * Arrays.asList returns a fixed-size list backed by its array: add and remove throw
     * UnsupportedOperationException, but set still changes an element.
     */
    public static final List<String> FV_SERIES_OBJECT_LIST = Arrays.asList(
            "9611_FV",
            "9611S_FV",
            "9611M_FV",
            "9612_FV"
    );
    /**
     * Each entry is the SERIES_LIST name with _CV, in the same order as the _FV list above.
     */
    public static final List<String> CV_SERIES_OBJECT_LIST = Arrays.asList(
            "9611_CV",
            "9611S_CV",
            "9611M_CV",
            "9612_CV"
    );
    /**
     * The order matches the two lists above, so index 2 is 9611M here, 9611M_FV and 9611M_CV
     * there.
     */
    public static final List<String> SERIES_LIST = Arrays.asList("9611", "9611S", "9611M", "9612");

    /**
     * These are the prefixes of the OSS_FV_OBJECT_* and OSS_CV_OBJECT_* keys.
     * OSS_FIRWARE_ROOT_OBJECT below is the root the two share.
     */
    public static final String OSS_FV_DIR_OBJECT = "devFirmware/flightControlBin/";
    public static final String OSS_CV_DIR_OBJECT = "devFirmware/cameraBoardImage/";

    public static final String OSS_FIRWARE_ROOT_OBJECT = "devFirmware/";

    // 阿里bucket 相关常量定义
    public static final String ALBB_OSS_HOSTID_HTTP = "http://oss-cn-hangzhou.aliyuncs.com";
    public static final String ALBB_OSS_ACCESSKEY = "YOUR_OSS_ACCESS_KEY";
    public static final String ALBB_OSS_SECRETKEY = "YOUR_OSS_SECRET_KEY";

    /**
     * The bucket name reappears as the host prefix of the two processing URLs that follow.
     */
    public static final String ALBB_OSS_BUCKET = "drone";
    public static final String ALBB_OSS_PROCESS_COMMON_URL = "http://drone.oss-cn-hangzhou.aliyuncs.com/";
    public static final String ALBB_OSS_PROCESS_ACC_URL = "http://drone.img-cn-hangzhou.aliyuncs.com/";

    /**
     * Unlike the keys above, these prefixes lack the devFirmware/ root.
     */
    public static final String ALBB_CB_IMAGE_OBJECT = "cameraBoardImage/";
    public static final String ALBB_FC_FIRMWARE_OBJECT = "flightControlFirmware/";

    /**
     * Default file names that pair with the camera-board image and flight-control folders.
     */
    public static final String CAMERA_BOARD_IMAGE_DEFAULT_NAME = "full_img.fex";
    public static final String FLY_CONTROL_BIN_DEFAULT_NAME = "2st_fc.bin";

    // =========================URL TAG=========================
    public static final String UAV_HTTP_IP_ADDRES = "192.168.100.1";
    public static final String UAV_NONE_IP_ADDRES = "0.0.0.0";
    public static final String UAV_HTTP_USERNAME = "admin";
    public static final String UAV_HTTP_PASSWD = "123456";



    /**
     * Each CGI path already holds a query string (?action=...), so any extra parameter must be
     * joined with & rather than ?.
     */
    public static final String API_URL_GET_CAMERA_TIME = "time.cgi?action=getsystime";
    public static final String API_URL_SET_CAMERA_TIME = "time.cgi?action=settime";
    public static final String API_URL_GET_TIMER_SET = "time.cgi?action=gettimeset";
    public static final String API_URL_CAMERA_PARAMETERS_GET = "image.cgi?action=get";
    public static final String API_URL_CAMERA_PARAMETERS_SET = "image.cgi?action=set";

    public static final String API_URL_UAV_RECORD_INFO = "record.cgi?action=search";

    public static final String API_URL_UAV_STREAM_URI = "streamuri.cgi?action=get";

    public static final String API_URL_UAV_SD_CARD_GET = "sdcard.cgi?action=get";
    public static final String API_URL_UAV_SD_CARD_FORMAT = "sdcard.cgi?action=format";
    public static final String API_URL_CAPTURE = "capture.cgi?action=capture";
    public static final String API_URL_RECORD_START = "record.cgi?action=start";
    public static final String API_URL_RECORD_STOP = "record.cgi?action=stop";

    public static final String API_URL_CAPTURE_SEARCH = "capture.cgi?action=search";
    public static final String API_URL_CAPTURE_DELETE = "capture.cgi?action=delete";
    /**
     * Two %d slots, filled writelen first and then write. String.format with 4 and 255 gives
     * ...writelen=4&write=255, while a non-integer argument throws
     * IllegalFormatConversionException.
     */
    public static final String API_URL_PTZCOM_WRITE_DATE = "ptzcom.cgi?action=writedata&writelen=%d&write=%d";
    public static final String API_URL_START_TRANS = "ptzcom.cgi?action=starttrans";
    public static final String API_URL_END_TRANS = "ptzcom.cgi?action=stoptrans";

    public static final String API_URL_SET_CAMERA_FLIP = "channel.cgi?action=set";

    public static final String API_URL_RECORD_DELETE = "record.cgi?action=delete";

    /**
     * Names the same resource as API_URL_POST_VERSIONS but keeps the api/ prefix.
     */
    public static final String API_URL_SYSTEM_VERSIONS = "api/system/versions";//获取版本更新信息

    public static final String API_URL_POST_VERSIONS = "system/versions";

    /**
     * Ports must stay within 0..65535; 21 is the standard FTP control port.
     */
    public static final int FTP_SERVER_PORT = 21;

    public static final int TCP_SOCKET_SERVER_PORT = 8000;
    public static final int UDP_SOCKET_SERVER_PORT = 18871;

    /**
     * The local UDP port is one above the server UDP port (18872 vs 18871), so the two values
     * differ.
     */
    public static final int UDP_SOCKET_LOCAL_PORT = 18872;
}
