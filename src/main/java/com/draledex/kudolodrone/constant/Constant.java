/*
 * Central store of app-wide constants: the string keys the app uses to save and read values,
 * paired where needed with JSON or numeric defaults, plus load mode codes, activity request codes,
 * file names and the GPS aid URL pieces. Nested static classes group keys by feature, and all of
 * it is static final, so there is no shared mutable state or call order. The only value computed
 * at runtime is APP_FILE_ROOT, which is set once when the class is first loaded.
 */
package com.draledex.kudolodrone.constant;

import android.os.Environment;

import java.io.File;

public class Constant {

    /**
     * As a static final boolean this is a compile-time constant, so code guarded by it is fixed
     * when compiled rather than switched at runtime.
     */
    public static final boolean DEBUG = true;

    /**
     * Prefixes every action name in INTENT_ACTION, so renaming it changes all of those strings
     * too.
     */
    public static final String PACKAGENAME = "com.draledex.kudolodrone";
    public static final String APPNAME = "Kudrone";
    public static final String APPNAME_CN = "Kudrone";
    public static final String COMPANY_URL = "http://www.company.example/";
    public static final String KUDRONE_URL = "http://www.product.example/";
    /**
     * Holds only scheme and host with no trailing slash, so any path joined to it must start with
     * a slash.
     */
    public static final String XDV_HTTP_HEADER = "http://192.168.100.1";

    /**
     * Computed once at class load from the external storage directory plus the app name; for a
     * storage root of /storage/emulated/0 it gives /storage/emulated/0/Kudrone.
     */
    public static final String APP_FILE_ROOT = Environment.getExternalStorageDirectory() + File.separator + APPNAME;

    /**
     * Plain file names with no directory part, so each must be joined to a folder before use.
     */
    public static final String GPS_AIDED_FILE = "gps_aided.ubx";

    public static final String GPS_AIDED_TEMPORARILY = "gps_aided_temporarily.ubx";

    public static class INIT {
    }

    /**
     * The key is paired with a fallback string for use when no stored value exists yet.
     */
    public static class VERSION {
        public static final String LAST_APP_VERSION_STRING = "last.app.version.string";
        public static final String APP_VERSION_DEFAULT_VALUE = "unknown";
    }

    public static class INTRODUCTION {
        public static final String HAVE_SEEN_INTRODUCTION_PAGES = "have.seen.introduction.pages";
    }

    /**
     * Keys starting with "local." hold values entered or measured on the device, and those
     * starting with "remote." hold values issued by the server.
     */
    public static class LOCAL {
        public static final String EMAIL = "local.account.email";
        public static final String PASSWORD = "local.account.password";
        public static final String LOGIN_TYPE = "local.account.logintype";
        public static final String LAT = "local.location.lat";
        public static final String LNG = "local.location.lng";
        public static final String UID = "remote.uid";
        public static final String TOKEN = "remote.token";
        public static final String INVITECODE = "remote.invitecode";

        public static final String TEMP_LOGOUT = "local.temporarily.logout";
    }

    /**
     * Each load mode code has a distinct value, so a switch on these codes can use every one as a
     * case label and tell them apart.
     */
    public static final int LOAD_INIT = 0;
    /**
     * The values do not follow declaration order, and remote and local codes interleave: a test
     * such as code <= 3 would include LOAD_LOCAL_ME (3) but exclude LOAD_REMOTE_FLIGHT (4).
     */
    public static final int LOAD_REMOTE_ALL = 1;
    public static final int LOAD_REMOTE_FLIGHT = 4;
    public static final int LOAD_REMOTE_ME = 2;
    public static final int LOAD_LOCAL_ALL = 6;
    public static final int LOAD_LOCAL_ME = 3;
    public static final int LOAD_LOCAL_FLIGHT = 5;

    public static class MISSION_LIST {
        public static final String MISSION_LIST_KEY = "mission.list";
    }

    public static class ME_INFO {
        public static final String ME_INFO_STRING = "me.info.string";
    }

    public static class FLIGHT_INFO {
        public static final String FLIGHT_INFO_STRING = "flight.info.string";
        /**
         * Fallback JSON used before any flight info is stored: every count and point field is 0,
         * shareUrl is empty, and the nesting of flyInfo must match what the reader expects.
         */
        public static final String FLIGHT_INFO_DEFAULT_VALUE = "{\"flyInfo\":{\"flyBasicInfo\":{\"flightTime\":0,\"flightDistance\":0,\"cities\":0},\"militaryInfo\":{\"rankName\":\"General\",\"nextRankNeedPoints\":0,\"hasPoints\":0},\"points\":0,\"shareNum\":0},\"shareUrl\":\"\"}";
    }

    public static class SHOOTING_SETTINGS {
        public static final String SHOOTING_SETTINGS_STRING = "shooting.settings.string";
        /**
         * Fallback JSON with three integer fields; its field names must stay the same as the ones
         * the stored settings use, or the defaults will not line up with saved data.
         */
        public static final String SHOOTING_SETTINGS_DEFAULT_VALUE = "{\"captureQuality\":2,\"recordQuality\":5,\"timeWatermark\":0}";
    }

    public static class FLIGHT_SAFETY {
        public static final String FLIGHT_SAFETY_STRING = "flight.safety.string";
        /**
         * Fallback JSON with five integer fields, used when no safety settings have been saved.
         */
        public static final String FLIGHT_SAFETY_DEFAULT_VALUE = "{\"geofenceHight\":80,\"geofenceRadius\":80,\"lowPowerProtect\":20,\"returnMode\":20,\"antiCollision\":1}";
    }

    public static class TUTORIAL_LIST {
        public static final String TUTORIAL_LIST_STRING = "tutorial.list.string";
        /**
         * Fallback tutorial list in which finishCounts is 7, matching the seven entries with ids 1
         * to 7, each already marked isFinished 1; adding or removing an entry leaves that count
         * out of step unless it is updated too. Each entry carries a name and description in
         * Chinese, English and Japanese, and because every piece is a literal, the concatenation
         * folds into one compile-time constant.
         */
        public static final String TUTORIAL_LIST_DEFAULT_VALUE = "{\"finishCounts\":7,\"tutorialList\":" +
                "[" +
                "{\"id\":1,\"nameCN\":\"熟悉飞行控制界面\",\"nameEN\":\"To Know Flight Control\",\"descriptionCN\":\"熟悉飞行控制界面的布局以及各控件的定义。\",\"descriptionEN\":\"To know each control on flight control page.\",\"nameJP\":\"コントロールインターフェース\",\"descriptionJP\":\"フライトコントロールのインターフェースの仕組み及び各機能の定義に慣れて下さい\",\"isFinished\":1}," +
                "{\"id\":2,\"nameCN\":\"起飞准备\",\"nameEN\":\"Prepare to Take Off\",\"descriptionCN\":\"请等待无人机眼部指示灯双灯常亮后，长按无人机底部按键3秒，无人机眼部指示灯快速闪动后，把无人机机头正对操作者，放置到空旷平坦的地面。\",\"descriptionEN\":\"When the eye LED indicators are lighted without blink, please press the power button for 3 seconds till the eye LED indicators are in quick blink. Then please make Kudrone's head face the operator and place it on an open and flat area.\",\"nameJP\":\"離陸準備\",\"descriptionJP\":\"ドローンのフロントLEDライトの両灯が常時点灯してから、機体のボタンを3秒ほど長押しします。ドローンのフロントLEDライトが素早く点滅する際、ドローンのフロントをユーザーに向かせ、機体を広い平坦な地面に置きます。\",\"isFinished\":1}," +
                "{\"id\":3,\"nameCN\":\"连接无人机WIFI\",\"nameEN\":\"Connect Kudrone Wi-Fi\",\"descriptionCN\":\"无人机与手机是通过Wi-Fi连接的，连接上Wi-Fi才能用手机/PAD控制无人机，请在手持设备WLAN设置中寻找并且连接以Kudrone为前缀的WLAN名，点击并输入密码12345678，Wi-Fi连接成功后点击退出Wi-Fi连接界面。\",\"descriptionEN\":\"To control Kudrone by your phone/PAD, your phone/PAD must be connected to Kudrone Wi-Fi. Please make your phone connected to Kudrone Wi-Fi in your phone/PAD's Wi-Fi Settings (Kudrone Wi-Fi Name: Kudrone-XXXXX  Default Password：12345678). Please exit and turn back to Kudrone APP after completing Wi-Fi Setting.\",\"nameJP\":\"ドローンに接続\",\"descriptionJP\":\"WiFiを通して、ドローンとスマホを接続します。WiFiと接続できましたらスマホ/PADでドローンをコントロールします。スマホやデバイスにWi-Fi名称「KUDRONE」をクリックし、-パスワード「12345678」を入力してください。WiFi接続できましたら、WiFi接続インターフェースから退出します。\",\"isFinished\":1}," +
                "{\"id\":4,\"nameCN\":\"起飞与降落\",\"nameEN\":\"Take Off and Land\",\"descriptionCN\":\"学会起飞和降落，是飞行员的基本素质和要求。这个任务将会教会你飞行操作的第一步，好好学，多练!\",\"descriptionEN\":\"Take-off and Landing are the first steps to learn to fly Kudrone. Please practice them.\",\"nameJP\":\"離陸と着陸\",\"descriptionJP\":\"離陸と着陸の習得は操縦者に対する基本要求です。このミッションはあなたに基本操縦の第一歩を習得できるようになります。よく練習してください。\",\"isFinished\":1}," +
                "{\"id\":5,\"nameCN\":\"摇杆方向控制\",\"nameEN\":\"Joystick Mode\",\"descriptionCN\":\"起飞和降落永远都是飞行的第一步，接下来，学会控制飞机的飞行，包括高低，航向，前进及后退。有了这些武艺，离合格的飞行员又 再进一步！\",\"descriptionEN\":\"Next is to learn to fly Kudrone backward or forward and control Kudrone's flying height and direction. After this step, your flight skill will be upgraded again.\",\"nameJP\":\"スティック方向をコントロール\",\"descriptionJP\":\"離陸と着陸は基本飛行の第一歩です。次は機体の飛行をコントロールできるように習得します。高低、ルート、前進及び後退の操縦も含まれています。これらのスキルを習得できましたら、合格の操縦者に近づいてきます。\",\"isFinished\":1}," +
                "{\"id\":6,\"nameCN\":\"体感方向控制\",\"nameEN\":\"Motion-Sensitivity Mode\",\"descriptionCN\":\"除了摇杆控制，飞机还可以通过体感方式进行控制。请点击飞行界面的左上角操控切换按键，通过将手机或PAD前后或左右摆动控制无人机的方向。\",\"descriptionEN\":\"In addition to Joystick Mode, you are offered to control Kudrone's flight under Motion-Sensitivity Mode. Please click this mode-shifting key to shift to Motion-Sensitivity Mode, and then swing phone/PAD forward, backward, rightward or leftward to control Kudrone's flying direction.\",\"nameJP\":\"モーション方向をコントロール\",\"descriptionJP\":\"スティック制御以外に、モーション制御で機体をコントロールする事も可能です。飛行インターフェースの左上の制御切換ボタンをクリックし、スマホやPADを通して、前後や左右にドローンの方向をコントロールします。\",\"isFinished\":1}," +
                "{\"id\":7,\"nameCN\":\"相机拍摄控制\",\"nameEN\":\"Camera\",\"descriptionCN\":\"飞行任务执行过程中需要学会如何控制相机以及录像机，抓取最紧要的内容并有效纪录下来！\",\"descriptionEN\":\"Taking photos or videos in flying Kudrone is the last step to learn in the tutorials. You can use Kudrone to catch and record the wonderful moment of your life.\",\"nameJP\":\"カメラ撮影をコントロール\",\"descriptionJP\":\"飛行ミッションを実行中、カメラ撮影や録画のスキルも習得する必要があります。重要な内容を取得した上、有効に記録できるようにしてください。\",\"isFinished\":1}" +
                "]}";
    }

    public static class CAPTURE_RECORD {
        public static final String HAVE_CAPTURE_RECORD_KEY = "have.capture.record.key.string";
    }

    public static class FLIGHT_DATA {
        public static final String DATA_STRING_PREFIX = "flight.data.string.prefix";
        public static final String DATA_LIST_COUNT = "flight.data.list.count";
    }

    /**
     * Login type values are lowercase strings; besides the five providers, TYPE_LAST_LOGIN and
     * TYPE_LOGOUT name states rather than providers.
     */
    public static class LOGIN_TYPE {
        public static final String TYPE_EMAIL = "email";
        public static final String TYPE_FACEBOOK = "facebook";
        public static final String TYPE_TWITTER = "twitter";
        public static final String TYPE_WECHAT = "wechat";
        public static final String TYPE_QQ = "qq";
        public static final String TYPE_LAST_LOGIN = "use.last.login";
        public static final String TYPE_LOGOUT = "logout";
    }

    /**
     * Five scheme keys share one default: full white, R, G and B each 255, with Mode 1; the
     * current level key falls back to 1.
     */
    public static class LIGHTS_SCHEME {
        public static final String LIGHTS_SCHEME_1 = "lights.scheme.1";
        public static final String LIGHTS_SCHEME_2 = "lights.scheme.2";
        public static final String LIGHTS_SCHEME_3 = "lights.scheme.3";
        public static final String LIGHTS_SCHEME_4 = "lights.scheme.4";
        public static final String LIGHTS_SCHEME_5 = "lights.scheme.5";
        public static final String LIGHTS_CURRENT_LEVEL = "lights.current.level";
        public static final String LIGHTS_SCHEME_DEFAULT_VALUE = "{\"R\":255,\"G\":255,\"B\":255,\"Mode\":1}";
        public static final int LIGHTS_CURRENT_LEVEL_DEFAULT_VALUE = 1;
    }

    public static class REQUEST_CODE {
        /**
         * The values are distinct, so one result handler can tell which started activity has
         * returned.
         */
        public static final int TAKE_PHOTO = 990;
        public static final int GET_PHOTO_FROM_ALBUM = 991;
        public static final int TAKE_VIDEO = 992;

        public static final int CORP_IMAGE = 999;
    }

    /**
     * Equal X and Y defaults give a square 250 by 250 crop.
     */
    public static final int PHOTO_CROP_X_DEFAULT = 250;
    public static final int PHOTO_CROP_Y_DEFAULT = 250;

    /**
     * The full request is joined as P_1 + lat + P_2 + lon + P_3 with semicolons between
     * parameters; for lat 31.2 and lon 121.5 the tail reads
     * lat=31.2;lon=121.5;pacc=1000;filteronpos.
     */
    public static final String GET_GPS_BASE_URL_P_1 = "http://online-live1.services.u-blox.com/GetOnlineData.ashx?token=YOUR_UBLOX_TOKEN;format=aid;gnss=gps;datatype=eph;lat=";
    public static final String GET_GPS_BASE_URL_P_2 = ";lon=";
    public static final String GET_GPS_BASE_URL_P_3 = ";pacc=1000;filteronpos";

    public static class INTENT_ACTION {
        /**
         * Each action is the package name plus a suffix, for example
         * com.draledex.kudolodrone.REFRESH_MAIN, and is itself a compile-time constant.
         */
        public static final String REFRESH_MAIN = PACKAGENAME + ".REFRESH_MAIN";
        public static final String REFRESH_MYINFO = PACKAGENAME + ".REFRESH_MYINFO";
        public static final String REFRESH_SELF = PACKAGENAME+".REFRESH_SELF";
        public static final String REFRESH_SETTING = PACKAGENAME+".REFRESH_SETTING";
    }
}
