/*
 * Shows a splash layout, refreshes stored data when the installed app version has changed, then
 * after one second sends the user to the introduction pages, the login screen or the main screen.
 * The routing reads state held by the application object: whether the introduction was seen, the
 * login type, a temporary-logout flag and, for social logins, a stored UID and token.
 * updateLocalVariables runs before the delayed routing is posted, so the version check has
 * finished before any next screen is started.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.draledex.kudolodrone.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends FragmentActivityBaseSimple {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs synchronously before the delay, so the stored tutorial list and version are updated
        // before routing begins.
        updateLocalVariables();
        // The Handler is bound to the thread running onCreate, so the Runnable runs on that thread
        // after 1000 ms and the splash stays visible for about one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Introduction pages are shown until the application reports them as seen, and
                // only then is the login state consulted.
                if (mainApp.getHaveSeenIntroductionPages()) {
                    decideWhichWayToGo();
                } else {
                    gotoIntroductionPagesActivity();
                    SplashActivity.this.finish();
                }
            }
        }, 1000);
    }

    /**
     * Picks the next screen from the stored login type and temp-logout flag, then finishes the
     * splash. An empty or null type always goes to login. For "email", login is shown only when
     * the flag is set, otherwise main. For qq, wechat, facebook and twitter, main needs a
     * non-empty UID and token and a cleared flag; e.g. "wechat" with UID and token present and the
     * flag false gives main, with the flag true gives login.
     */
    public void decideWhichWayToGo() {
        String loginType = MyApplication.getInstance().getLoginType();
        boolean needGetWay = MyApplication.getInstance().getTempLogout();
        if (TextUtils.isEmpty(loginType)) {
            gotoLoginActivity();
            finish();
        } else {
            if ("email".equals(loginType)) {
                if (needGetWay) {
                    gotoLoginActivity();

                } else {
                    gotoMainActivity();
                }
                finish();
            } else if ("qq".equals(loginType)
                    || "wechat".equals(loginType)
                    || "facebook".equals(loginType)
                    || "twitter".equals(loginType)) {
                String uid = MyApplication.getInstance().getUID();
                String token = MyApplication.getInstance().getToken();
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    if (needGetWay) {
                        gotoLoginActivity();
                    } else {
                        gotoMainActivity();
                    }
                } else {
                    if (needGetWay) {
                        // Without stored credentials login is shown whatever the flag says, so the
                        // flag is cleared on this path.
                        MyApplication.getInstance().setTempLogout(false);
                    }
                    gotoLoginActivity();
                }
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume to the Umeng analytics agent, paired with the onPause
        // report below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Each goto method only starts its target screen, and callers decide whether to finish the
     * splash afterwards.
     */
    public void gotoLoginActivity() {
        startActivity(LoginActivity.class);
    }

    public void gotoMainActivity() {
        startActivity(MainLomoActivity.class);
    }

    public void gotoIntroductionPagesActivity() {
        startActivity(IntroductionPagesActivity.class);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //This method is used for the case of updating the app and generating some new document or variable.
    private void updateLocalVariables() {
        // Compares the installed version with the last saved one. On any difference, including a
        // downgrade, the tutorial list is rewritten and then the new version is saved, so this
        // work runs once per version change. If the refresh throws, the version is not saved and
        // the refresh is tried again on the next launch.
        String appCurrentVersion = DeviceUtils.getAppVersion(this);
        if (!mainApp.getLastAppVersionString().equals(appCurrentVersion)) {
            refreshLocalTutorialList();
            mainApp.setLastAppVersionString(appCurrentVersion);
        }
    }

    /**
     * Replaces the stored tutorial list with a fixed JSON string of seven tutorials in Chinese,
     * English and Japanese, each with isFinished 1 and finishCounts 7, overwriting whatever that
     * stored string held before.
     */
    private void refreshLocalTutorialList() {
        mainApp.setTutorialListString("{\"finishCounts\":7,\"tutorialList\":[{\"id\":1,\"nameCN\":\"熟悉飞行控制界面\",\"nameEN\":\"To Know Flight Control\",\"descriptionCN\":\"熟悉飞行控制界面的布局以及各控件的定义。\",\"descriptionEN\":\"To know each control on flight control page.\",\"nameJP\":\"コントロールインターフェース\",\"descriptionJP\":\"フライトコントロールのインターフェースの仕組み及び各機能の定義に慣れて下さい\",\"isFinished\":1},{\"id\":2,\"nameCN\":\"起飞准备\",\"nameEN\":\"Prepare to Take Off\",\"descriptionCN\":\"请等待无人机眼部指示灯双灯常亮后，长按无人机底部按键3秒，无人机眼部指示灯快速闪动后，把无人机机头正对操作者，放置到空旷平坦的地面。\",\"descriptionEN\":\"When the eye LED indicators are lighted without blink, please press the power button for 3 seconds till the eye LED indicators are in quick blink. Then please make Kudrone's head face the operator and place it on an open and flat area.\",\"nameJP\":\"離陸準備\",\"descriptionJP\":\"ドローンのフロントLEDライトの両灯が常時点灯してから、機体のボタンを3秒ほど長押しします。ドローンのフロントLEDライトが素早く点滅する際、ドローンのフロントをユーザーに向かせ、機体を広い平坦な地面に置きます。\",\"isFinished\":1},{\"id\":3,\"nameCN\":\"连接无人机WIFI\",\"nameEN\":\"Connect Kudrone Wi-Fi\",\"descriptionCN\":\"无人机与手机是通过Wi-Fi连接的，连接上Wi-Fi才能用手机/PAD控制无人机，请在手持设备WLAN设置中寻找并且连接以Kudrone为前缀的WLAN名，点击并输入密码12345678，Wi-Fi连接成功后点击退出Wi-Fi连接界面。\",\"descriptionEN\":\"To control Kudrone by your phone/PAD, your phone/PAD must be connected to Kudrone Wi-Fi. Please make your phone connected to Kudrone Wi-Fi in your phone/PAD's Wi-Fi Settings (Kudrone Wi-Fi Name: Kudrone-XXXXX  Default Password：12345678). Please exit and turn back to Kudrone APP after completing Wi-Fi Setting.\",\"nameJP\":\"ドローンに接続\",\"descriptionJP\":\"WiFiを通して、ドローンとスマホを接続します。WiFiと接続できましたらスマホ/PADでドローンをコントロールします。スマホやデバイスにWi-Fi名称「KUDRONE」をクリックし、-パスワード「12345678」を入力してください。WiFi接続できましたら、WiFi接続インターフェースから退出します。\",\"isFinished\":1},{\"id\":4,\"nameCN\":\"起飞与降落\",\"nameEN\":\"Take Off and Land\",\"descriptionCN\":\"学会起飞和降落，是飞行员的基本素质和要求。这个任务将会教会你飞行操作的第一步，好好学，多练!\",\"descriptionEN\":\"Take-off and Landing are the first steps to learn to fly Kudrone. Please practice them.\",\"nameJP\":\"離陸と着陸\",\"descriptionJP\":\"離陸と着陸の習得は操縦者に対する基本要求です。このミッションはあなたに基本操縦の第一歩を習得できるようになります。よく練習してください。\",\"isFinished\":1},{\"id\":5,\"nameCN\":\"摇杆方向控制\",\"nameEN\":\"Joystick Mode\",\"descriptionCN\":\"起飞和降落永远都是飞行的第一步，接下来，学会控制飞机的飞行，包括高低，航向，前进及后退。有了这些武艺，离合格的飞行员又 再进一步！\",\"descriptionEN\":\"Next is to learn to fly Kudrone backward or forward and control Kudrone's flying height and direction. After this step, your flight skill will be upgraded again.\",\"nameJP\":\"スティック方向をコントロール\",\"descriptionJP\":\"離陸と着陸は基本飛行の第一歩です。次は機体の飛行をコントロールできるように習得します。高低、ルート、前進及び後退の操縦も含まれています。これらのスキルを習得できましたら、合格の操縦者に近づいてきます。\",\"isFinished\":1},{\"id\":6,\"nameCN\":\"体感方向控制\",\"nameEN\":\"Motion-Sensitivity Mode\",\"descriptionCN\":\"除了摇杆控制，飞机还可以通过体感方式进行控制。请点击飞行界面的左上角操控切换按键，通过将手机或PAD前后或左右摆动控制无人机的方向。\",\"descriptionEN\":\"In addition to Joystick Mode, you are offered to control Kudrone's flight under Motion-Sensitivity Mode. Please click this mode-shifting key to shift to Motion-Sensitivity Mode, and then swing phone/PAD forward, backward, rightward or leftward to control Kudrone's flying direction.\",\"nameJP\":\"モーション方向をコントロール\",\"descriptionJP\":\"スティック制御以外に、モーション制御で機体をコントロールする事も可能です。飛行インターフェースの左上の制御切換ボタンをクリックし、スマホやPADを通して、前後や左右にドローンの方向をコントロールします。\",\"isFinished\":1},{\"id\":7,\"nameCN\":\"相机拍摄控制\",\"nameEN\":\"Camera\",\"descriptionCN\":\"飞行任务执行过程中需要学会如何控制相机以及录像机，抓取最紧要的内容并有效纪录下来！\",\"descriptionEN\":\"Taking photos or videos in flying Kudrone is the last step to learn in the tutorials. You can use Kudrone to catch and record the wonderful moment of your life.\",\"nameJP\":\"カメラ撮影をコントロール\",\"descriptionJP\":\"飛行ミッションを実行中、カメラ撮影や録画のスキルも習得する必要があります。重要な内容を取得した上、有効に記録できるようにしてください。\",\"isFinished\":1}]}");
    }
}
